/*
 * Sends a request packager's packed bytes to a host over a fresh TCP connection and returns a new
 * packager filled from the reply on that connection. The host and port come from
 * MenuBusiness.query_mer when an instance is created, and the setters can replace them. The
 * timeout bounds both the connect and each read. service is synchronized, so calls on one instance
 * run one at a time, and each call opens, uses and closes its own socket. Failures are printed
 * rather than thrown, so the caller sees them only as a null result.
 */
package com.jalvetra.pay.ysbmpos.common;

import com.jalvetra.pay.ysbmpos.db.MenuBusiness;
import com.jalvetra.pay.ysbmpos.utils.ISOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public class ISO8583UnPayServiceImpl implements ISO8583UnPayService
{

    /**
     * Read from what query_mer("") returns under "host_ip" when the instance is built; each of the
     * two fields makes its own query_mer call.
     */
    private String ipAddress=MenuBusiness.query_mer("").get("host_ip").toString();

    /**
     * Parsed with Integer.valueOf, so a non-numeric "host_ip_port" value makes construction fail
     * with NumberFormatException.
     */
    private int port=Integer.valueOf(MenuBusiness.query_mer("").get("host_ip_port").toString());
    /**
     * This is the read timeout in milliseconds: 45 * 1000 = 45 s per blocking read. It also
     * bounds connect().
     */
    private int timeout = 45*1000;

    @Override
    public synchronized ISO8583UnPayPackager service(ISO8583UnPayPackager iso8583)
            throws Exception
    {
        Socket socket = null;
        InputStream in = null;
        OutputStream out = null;
        ISO8583UnPayPackager result = null;

        try
        {

        	ISOUtil.log("@@@@@@@@@@@@@@@@地址端口"+ipAddress+"  "+port);

            /* 创建Socket */
            InetSocketAddress isa = new InetSocketAddress(ipAddress, port);
            // The socket is created unconnected so the options below are set before connect runs.
            socket = new Socket();

            // Set before connecting so every read, including those inside unpack, fails with
            // SocketTimeoutException once the timeout passes.
            socket.setSoTimeout(timeout);
            socket.setSendBufferSize(32 * 1024);
            socket.setReceiveBufferSize(32 * 1024);
            // Disables Nagle batching so the short request is sent at once instead of waiting for
            // more data.
            socket.setTcpNoDelay(true);
            // A timeout of 0 here means wait without limit, and the same holds for reads.
            socket.connect(isa, timeout);
            out = socket.getOutputStream();
            in = socket.getInputStream();
            iso8583.pack(out);
            // Pushes out any buffered request bytes before the reply is awaited.
            out.flush();

            if (in!=null) {
				// The result is only set once unpack() completes. If unpack() throws, the caller
				// gets null rather than a partly filled packager.
				ISO8583UnPayPackager reply = new ISO8583UnPayPackager();
				reply.unpack(in);
				result = reply;
			}
        }
        catch (SocketTimeoutException e)
        {
            // The connect or a read timed out, and the result stays null.
            e.printStackTrace();
        }
        catch (UnknownHostException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            // Catches anything else pack or unpack throw, so these steps never surface through the
            // declared throws Exception.
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // an unconnected socket cannot be shut down, but must still be closed
                if (socket != null && socket.isConnected())
                {
                    try
                    {
                        // Half-closes both directions first so the peer sees end of stream before
                        // the socket is closed.
                        socket.shutdownOutput();
                        socket.shutdownInput();
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                    }
                }
                if (out != null)
                    out.close();
                if (in != null)
                    in.close();
                if (socket != null)
                {
                    socket.close();
                }
            }
            catch (IOException e)
            {
                // Close errors are only printed, so a reply that was already read is still
                // returned.
                e.printStackTrace();
            }
        }

        return result;
    }


    public String getIpAddress()
    {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress)
    {
        this.ipAddress = ipAddress;
    }

    public int getPort()
    {
        return port;
    }

    public void setPort(int port)
    {
        this.port = port;
    }

    public int getTimeout()
    {
        return timeout;
    }

    /**
     * Applies from the next service call on, as both the connect and read timeout in milliseconds.
     */
    public void setTimeout(int timeout)
    {
        this.timeout = timeout;
    }

}
