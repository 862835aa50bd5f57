package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for React Native's context (RN is a host/renderer that can't run here; no JavaScript
 * engine receives calls). A JavaScript module it gives records each call in getJSCalls(): the
 * first element "Interface.method", then the arguments.
 */
public class ReactContext extends ContextWrapper {

    private final List<Object[]> jsCalls = Collections.synchronizedList(new ArrayList<Object[]>());

    public ReactContext(Context base) {
        super(base);
    }

    @SuppressWarnings("unchecked")
    public <T extends JavaScriptModule> T getJSModule(final Class<T> moduleInterface) {
        return (T) Proxy.newProxyInstance(moduleInterface.getClassLoader(), new Class<?>[]{moduleInterface},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getDeclaringClass() == Object.class) {
                            return method.invoke(this, args);
                        }
                        Object[] call = new Object[(args == null ? 0 : args.length) + 1];
                        call[0] = moduleInterface.getSimpleName() + "." + method.getName();
                        if (args != null) {
                            System.arraycopy(args, 0, call, 1, args.length);
                        }
                        jsCalls.add(call);
                        return null;
                    }
                });
    }

    /** The calls made to JavaScript so far, oldest first. */
    public List<Object[]> getJSCalls() {
        return new ArrayList<Object[]>(jsCalls);
    }
}
