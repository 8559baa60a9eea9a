/*
 * Finds a service first among the instances it keeps, then through the fixed interface-to-class
 * table. A listed class is built by its no-argument constructor, or by its static create() when it
 * does not implement the interface. An unlisted interface gives null, and a class that cannot be
 * built throws IllegalStateException. register overwrites any kept instance.
 */
package com.tencent.raft.raftframework;

import android.content.Context;

import com.tencent.raft.raftannotation.RService;
import com.tencent.raft.raftframework.service.api.ServiceWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for RAFT's application context. The real framework builds its interface to
 * implementation table at build time; here the table names the app's @RServiceImpl classes,
 * which are loaded by reflection (or the factory whose static create() makes one, as for
 * personalize). "Singleton" services (the interface's @RService scope) are
 * made once, "Prototype" services on every lookup.
 */
public class RAApplicationContext {
    private static final RAApplicationContext GLOBAL = new RAApplicationContext();

    private static final String[][] IMPLS = {
            {"com.tencent.qqlive.modules.vb.log.IVBLogService", "com.tencent.qqlive.modules.vb.log.VBLogService"},
            {"com.tencent.qqlive.modules.vb.kv.service.IVBKVService", "com.tencent.qqlive.modules.vb.kv.service.VBMMKVService"},
            {"com.tencent.qqlive.modules.vb.kv.service.IVBAshmemMMKVService", "com.tencent.qqlive.modules.vb.kv.service.VBAshmemMMKVService"},
            {"com.tencent.qqlive.modules.vb.threadservice.service.IVBThreadService", "app.log.ThreadPools"},
            {"com.tencent.qqlive.modules.vb.loginservice.IVBLoginService", "com.tencent.qqlive.modules.vb.loginservice.VBLoginService"},
            {"com.tencent.qqlive.modules.vb.wrapperloginservice.IVBWrapperLoginService", "com.tencent.qqlive.modules.vb.wrapperloginservice.VBWrapperLoginService"},
            {"com.tencent.qqlive.modules.vb.pb.service.IVBPBService", "com.tencent.qqlive.modules.vb.pb.service.VBPBService"},
            {"com.tencent.qqlive.modules.vb.pb.export.IVBPBInitConfig", "app.bridge.PbInitConfig"},
            {"com.tencent.qqlive.modules.vb.transportservice.service.IVBTransportService", "com.tencent.qqlive.modules.vb.transportservice.service.VBTransportService"},
            {"com.tencent.qqlive.modules.vb.networkservice.service.IVBNetworkService", "com.tencent.qqlive.modules.vb.networkservice.service.VBNetworkService"},
            {"com.tencent.qqlive.modules.vb.unicmd.service.IVBUniCmdService", "com.tencent.qqlive.modules.vb.unicmd.service.VBUniCmdService"},
            {"com.tencent.qqlive.modules.vb.platforminfo.service.IVBPlatformInfoService", "com.tencent.qqlive.modules.vb.platforminfo.service.VBPlatformInfoService"},
            {"com.tencent.qqlive.modules.vb.personalize.service.IVBPersonalizeService", "com.tencent.qqlive.modules.vb.personalize.service.VBPersonalizeFactory"},
            {"com.tencent.reshubservice.IResHubService", "com.tencent.reshubservice.ResHubService"},
            {"com.tencent.dynamicso.service.IDynamicSoService", "com.tencent.dynamicso.service.DynamicSoService"},
    };

    private final Map<Class<?>, Object> singletons = new HashMap<>();
    private Context context;

    public static RAApplicationContext getGlobalContext() {
        return GLOBAL;
    }

    /** Nothing in the app sets the context, so it is the current Application. */
    public Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                return null;
            }
        }
        return context;
    }

    synchronized <T> void register(Class<T> service, T impl) {
        singletons.put(service, impl);
    }

    public <T> T getService(Class<T> service) {
        synchronized (this) {
            Object registered = singletons.get(service);
            if (registered != null) {
                return service.cast(registered);
            }
        }
        String implName = null;
        for (String[] row : IMPLS) {
            if (row[0].equals(service.getName())) {
                implName = row[1];
            }
        }
        if (implName == null) {
            // The app checks for null where a service (such as an init config) may be absent.
            return null;
        }
        Object impl;
        try {
            Class<?> implClass = Class.forName(implName);
            // A factory (a class whose static create() makes the service) is asked for it.
            impl = service.isAssignableFrom(implClass) ? implClass.getDeclaredConstructor().newInstance()
                    : implClass.getMethod("create").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + implName, e);
        }
        return keep(service, impl, scopeOf(service));
    }

    public <T> T getService(Class<T> service, IServiceProvider provider) {
        synchronized (this) {
            Object registered = singletons.get(service);
            if (registered != null) {
                return service.cast(registered);
            }
        }
        ServiceWrapper wrapper = provider.provide();
        return keep(service, wrapper.service, wrapper.scope);
    }

    /**
     * Unless the scope is "Prototype", the first instance kept wins, so racing lookups all get the
     * same object.
     */
    private synchronized <T> T keep(Class<T> service, Object impl, String scope) {
        if (!"Prototype".equals(scope)) {
            Object existing = singletons.get(service);
            if (existing != null) {
                return service.cast(existing);
            }
            singletons.put(service, impl);
        }
        return service.cast(impl);
    }

    private static String scopeOf(Class<?> service) {
        RService annotation = service.getAnnotation(RService.class);
        return annotation != null ? annotation.scope() : "Singleton";
    }
}
