package vpos.apipackage;

public class Other
{
	static
	{
		System.loadLibrary("Android");
	}
	
	/**
	 * 函数功能 		: 读取商户信息记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 输出参数 		: [in] pbMerchantMsg ：4K
	 * [X] = ucIndex * (4K + CRC(4B)) + 4K   序号 0～ 备份个数-1\n 
	 * [4K]当存取 [4K] 出现非正异常，查找所有的备份 
	 * [4K]如果都失败需要重写 \n
	 * 
	 * 函数返回值 		: [out] false---不成功 true---成功 \n
	 * 
	 */
	 public native static int Lib_ReadMerchantMsg(byte ucIndex, byte[] pbMerchantMsg);
	
	/**
	 * 函数功能 		: 写商户信息记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 					: [in] uiLen 要写入的数据个数\n
	 * 输出参数 		: [in] pbMerchantMsg ：4K
	 * [X] = ucIndex * (4K + CRC(4B)) + 4K   序号 0～ 备份个数-1\n 
	 * [4K]当存取 [4K] 出现非正异常，查找所有的备份 
	 * [4K]如果都失败需要重写 \n
	 * 
	 * 函数返回值 		: [out] false---不成功 true---成功 \n
	 * 
	 */
	 public native static int Lib_WriteMerchantMsg(byte ucIndex, int uiLen, byte[] pbMerchantMsg);
	 
	
	/**
	 * 函数功能 		: 擦除商户信息记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 					  	0x00~0x07:只擦除备份区
	 * 						0xff:备份区跟主区都擦除
	 * 输出参数 		: [in] pbMerchantMsg ：4K\n
	 * 
	 * 函数返回值 		: [out] 1 成功\n
	 * 					: [out] -1 失败\n
	 */
	 public native static int Lib_EraseMerchantMsg(byte ucIndex);
	
	/**
	 * 函数功能 		: 读取个人信息记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 输出参数 		: [in] pbPersonMsg ：4K
	 * [X] = ucIndex * (4K + CRC(4B)) + 4K   序号 0～ 备份个数-1\n 
	 * [4K]当存取 [4K] 出现非正异常，查找所有的备份 
	 * [4K]如果都失败需要重写 \n
	 * 
	 * 函数返回值 		: [out] false---不成功 true---成功 \n
	 * 
	 */
	 public native static int Lib_ReadPersonMsg(byte ucIndex, byte[] pbPersonMsg);
	
	/**
	 * 函数功能 		: 写个人信息记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 					: [in] uiLen 要写入的数据个数\n
	 * 输出参数 		: [in] pbPersonMsg ：4K
	 *					  [X] = ucIndex * (4K + CRC(4B)) + 4K   序号 0～ 备份个数-1\n 
	 *					  [4K]当存取 [4K] 出现非正异常，查找所有的备份 
	 *                    [4K]如果都失败需要重写 \n
	 * 
	 * 函数返回值 		: [out] false---不成功 true---成功 \n
	 * 
	 */
	 public native static int Lib_WritePersonMsg(byte ucIndex,int uiLen, byte[] pbPersonMsg);
	 
	
	/**
	 * 函数功能 		: 擦除个人信息记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 					  	0x00~0x07:只擦除备份区
	 * 						0xff:备份区跟主区都擦除
	 * 输出参数 		: [in] pbPersonMsg ：4K\n
	 * 
	 * 函数返回值 		: [out] 1 成功\n
	 * 					: [out] -1 失败\n
	 */
	 public native static int Lib_ErasePersonMsg(byte ucIndex);
		
	/**
	 * 函数功能 		: 写电子签名记录 \n
	 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
	 * 					  [in] uiLen 要写入的数据个数\n
	 * 输出参数 		: [in] pbMerchantMsg ：1K
	 *					  [X] = ucIndex * (1K + CRC(4B)) + 1K   序号 0～ 备份个数-1\n 
	 *					  [1K]当存取 [1K] 出现非正异常，查找所有的备份 
	 *                    [1K]如果都失败需要重写 \n
	 * 
	 * 函数返回值 		: [out] false---不成功 true---成功 \n
	 * 
	 */
	 public native static int Lib_WriteDigCertificate(byte ucIndex,int uiLen, byte[] pbMerchantMsg);
	 
		/**
		 * 函数功能 		: 擦除电子签名记录 \n
		 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
		 * 					  	0x00~0x07:只擦除备份区
		 * 						0xff:备份区跟主区都擦除
		 * 输出参数 		: [in] pbMerchantMsg ：1K\n
		 * 
		 * 函数返回值 		: [out] 1 成功\n
		 * 					: [out] -1 失败\n
		 */
		 public native static int Lib_EraseDigCertificate(byte ucIndex);
		 
		 
		 /**
		 * 函数功能 		: 读取交易记录 \n
		 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
		 * 输出参数 		: [in]  pbTradingRecord ：1K
		 * [X] = ucIndex * (1K + CRC(4B)) + 1K  序号 0～ 备份个数-1\n 
		 * [1K]当存取 [1K] 出现非正异常，查找所有的备份 
		 * [1K]如果都失败需要重写 \n
		 * 
		 * 函数返回值 		: [out] false---不成功 true---成功 \n
		 * 
		 */
	 public native static int Lib_ReadTradingRecord(byte ucIndex, byte[] pbTradingRecord);
	 
	 /**
		 * 函数功能 		: 写交易记录 \n
		 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
		 * 					  [in] uiLen 要写入的数据个数\n
		 * 输出参数 		: [in]  pbTradingRecord ：1K
		 *					  [X] = ucIndex * (1K + CRC(4B)) + 1K   序号 0～ 备份个数-1\n 
		 *					  [1K]当存取 [1K] 出现非正异常，查找所有的备份 
		 *                    [1K]如果都失败需要重写 \n
		 * 
		 * 函数返回值 		: [out] false---不成功 true---成功 \n
		 * 
		 */
		 public native static int Lib_WriteTradingRecord(byte ucIndex,int uiLen, byte[] pbTradingRecord);
		 /**
		 * 函数功能 		: 擦除交易记录 \n
		 * 输入参数 		: [in] ucIndex： 索引值（0~ 备份个数-1） \n
		 * 					  	0x00~0x07:只擦除备份区
		 * 						0xff:备份区跟主区都擦除
		 * 输出参数 		: [in]  pbTradingRecord ：1K\n
		 * 
		 * 函数返回值 		: [out] 1 成功\n
		 * 					: [out] -1 失败\n
		 */
		 public native static int Lib_EraseTradingRecord(byte ucIndex);
		 
		 /**
		  * <p>
		  * 写入密钥
		  * </p> 
		  * @param keyIndex		密钥索引值：0 - 30
		  * @param keyLen		密钥长度 
		  * @param psKey		密钥值
		  * @return				[out] <strong>0</strong> 成功<br>
		  *						[out] <strong>非0</strong> 失败
		  */
		 public native static int Lib_WriteRsa(byte keyIndex,int keyLen, byte[] psKey);
}
