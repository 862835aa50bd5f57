package com.facebook.react;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for React Native's instance manager (RN is a host/renderer that can't run here; no
 * JavaScript engine runs). Starting an application records the component name, builds the
 * native modules of the packages and gives an empty root view. callNativeMethod takes the part
 * of the JavaScript side calling a module's @ReactMethod; what modules send back to JavaScript is
 * kept by the context (ReactContext.getJSCalls).
 */
public class ReactInstanceManager {

    private final Application application;
    private final List<ReactPackage> packages;
    private final Map<String, NativeModule> modules = new LinkedHashMap<String, NativeModule>();
    private ReactApplicationContext reactContext;
    private String componentName;

    ReactInstanceManager(Application application, List<ReactPackage> packages) {
        this.application = application;
        this.packages = packages;
    }

    public synchronized View startReactApplication(Activity activity, String moduleName) {
        if (reactContext == null) {
            reactContext = new ReactApplicationContext(application);
            for (ReactPackage reactPackage : packages) {
                for (NativeModule module : reactPackage.createNativeModules(reactContext)) {
                    modules.put(module.getName(), module);
                }
            }
        }
        componentName = moduleName;
        return new FrameLayout(activity);
    }

    /** The component the last started screen runs, or null before one started. */
    public synchronized String getComponentName() {
        return componentName;
    }

    public synchronized ReactContext getCurrentReactContext() {
        return reactContext;
    }

    /** Calls the @ReactMethod methodName of the module registered as moduleName, as JavaScript would. */
    public Object callNativeMethod(String moduleName, String methodName, Object... args) {
        NativeModule module;
        synchronized (this) {
            module = modules.get(moduleName);
        }
        if (module == null) {
            throw new IllegalArgumentException("no native module " + moduleName);
        }
        for (Method method : module.getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)
                    && method.getParameterTypes().length == args.length) {
                method.setAccessible(true);
                try {
                    return method.invoke(module, args);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
        throw new IllegalArgumentException("no @ReactMethod " + moduleName + "." + methodName);
    }
}
