/*
 * Serves the upload operations called from Dart and sends task events back, converting between the
 * channel types and the upload layer's types. The constructor builds an UploadServiceHolder and
 * adds this manager to its task store's weak listener list; state and progress callbacks are
 * posted to the main-thread handler. init loads the task store and starts the shared SDK once per
 * process. startTask and uploadFile convert requests with toTaskRequest, stopTask and deleteTask
 * cancel the matching transaction before updating the local task, and query and listByGroup read
 * the task map; replies go through toUploadInfo.
 */
package com.tencent.qqlive.videoupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.highway.transaction.TransactionTask;
import com.tencent.highway.transaction.UploadInfoSaveMgr;
import com.tencent.highway.transaction.TransactionManager;
import com.tencent.raft.measure.RAFTMeasure;
import com.tencent.storyverse.utils.AsyncExecutor;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tasks.ProgressTask;

import video.upload.DbHelper;
import video.upload.HwSdkDelegate;
import video.upload.WeakListenerList;
import video.upload.ResumeTaskAction;
import video.upload.UploadTaskManager;
import video.upload.UploadTaskWrapper;
import video.upload.UploadServiceHolder;

import video.upload.ResumeTaskCallback;

import app.upload.UploadRequest;
import app.upload.UploadVideoInfo;
import app.upload.ServerInfo;
import app.upload.DurationInfo;

import uploadapi.UploadTaskInfo;
import uploadapi.UploadTaskListener;

import requests.RequestTask;

import threading.MainThread;

import config.ConfigCenter;
import diag.logconfig.AppEnv;
import diag.logconfig.ConnManager;

import report.StartupTask;

import monitor.Monitor;

import uploadlog.UploadLogConfig;

public class VideoUploadManager implements VideoUploadApi.UploadListener2, UploadTaskListener {
    public final VideoUploadApi.MessengerHolder messengerHolder;
    public final Context context;
    public final UploadServiceHolder core;
    /**
     * Maps the task layer's state numbers to channel states, shifted by one: -1 is failed (index
     * 0) and 3 is suc (index 4). It is a static mutable map shared by every manager and filled
     * once by the static block below.
     */
    public static Map<Integer, VideoUploadApi.UploadState> uploadStates = new HashMap<>(8);

    static {
        uploadStates.put(-1, VideoUploadApi.UploadState.failed);
        uploadStates.put(0, VideoUploadApi.UploadState.waiting);
        uploadStates.put(1, VideoUploadApi.UploadState.uploading);
        uploadStates.put(2, VideoUploadApi.UploadState.stopped);
        uploadStates.put(3, VideoUploadApi.UploadState.suc);
    }

    /**
     * The list holds this manager only through a WeakReference, so it does not keep the manager
     * alive; whoever creates the manager must keep a strong reference for callbacks to keep
     * arriving.
     */
    public VideoUploadManager(Context context, VideoUploadApi.MessengerHolder holder) {
        this.context = context;
        messengerHolder = holder;
        core = new UploadServiceHolder();
        WeakListenerList listenerList = core.manager.listeners;
        // Registers this manager once, dropping references that were cleared.
        synchronized (listenerList.listeners) {
            Iterator iterator = listenerList.listeners.iterator();
            boolean registered = false;
            while (iterator.hasNext()) {
                Object listener = ((WeakReference) iterator.next()).get();
                if (listener == null) {
                    iterator.remove();
                    continue;
                }
                if (listener == this) {
                    registered = true;
                }
            }
            if (!registered) {
                WeakReference reference = new WeakReference<>(this);
                listenerList.listeners.add(reference);
            }
        }
    }

    @Override
    public void onUploadStateChanged(int oldState, UploadTaskInfo progress) {
        Log.d("VideoUploadManager", "onUploadStateChanged");
        // The task's new state goes to Dart. A state number outside -1..3 is not in the map and
        // throws instead of being forwarded.
        VideoUploadApi.UploadState newState = uploadStates.get(progress.getState());
        if (newState != null) {
            RequestTask task = new RequestTask(this, progress, newState, 1);
            // Conversion and delivery happen later on MainThread.handler, not inside this
            // callback.
            MainThread.handler.post(task);
        } else {
            throw new RuntimeException("onUploadStateChanged oldState change to VideoUploadApi.State fail");
        }
    }

    @Override
    public void onUploadProgressChanged(UploadTaskInfo progress) {
        Log.d("VideoUploadManager", "onUploadProgressChanged");
        // Progress updates are not filtered by state and go to the same handler, so state and
        // progress messages run in the order they were posted.
        ProgressTask task = new ProgressTask(this, progress, 7);
        MainThread.handler.post(task);
    }

    /**
     * Unlike onUploadStateChanged, an unknown state number does not throw here; state is just left
     * null. The int error code is widened to Long. errorResp is filled from getChecksum and
     * successResp from getFileMd5.
     */
    public final VideoUploadApi.UploadInfo toUploadInfo(UploadTaskInfo progress) {
        VideoUploadApi.UploadState newState = uploadStates.get(progress.getState());
        String vid = progress.getVid();
        Long uploadedBytes = progress.getUploadedBytes();
        Long fileSize = progress.getFileSize();
        Long speed = progress.getSpeed();
        Long errorCode = (long) progress.getErrorCode();
        byte[] errorResp = progress.getChecksum();
        String taskKey = progress.getTaskKey();
        String groupKey = progress.getGroupKey();
        String filePath = progress.getFilePath();
        List<String> cosUrls = progress.getUploadUrls();
        byte[] successResp = progress.getFileMd5();
        VideoUploadApi.UploadInfo uploadInfo = new VideoUploadApi.UploadInfo();
        uploadInfo.state = newState;
        uploadInfo.vid = vid;
        uploadInfo.uploadedBytes = uploadedBytes;
        uploadInfo.fileSize = fileSize;
        uploadInfo.speed = speed;
        uploadInfo.errorCode = errorCode;
        uploadInfo.errorResp = errorResp;
        uploadInfo.successResp = successResp;
        uploadInfo.cosUrls = cosUrls;
        // The three keys are checked after the other fields are copied; if any is null, the
        // calling operation throws IllegalStateException rather than returning partial data.
        if (taskKey == null) {
            throw new IllegalStateException("Nonnull field \"taskKey\" is null.");
        }
        uploadInfo.taskKey = taskKey;
        if (groupKey == null) {
            throw new IllegalStateException("Nonnull field \"groupKey\" is null.");
        }
        uploadInfo.groupKey = groupKey;
        if (filePath == null) {
            throw new IllegalStateException("Nonnull field \"filePath\" is null.");
        }
        uploadInfo.filePath = filePath;
        return uploadInfo;
    }

    /**
     * init creates AppEnv.holder when none exists. While it is null, stopTask and deleteTask skip
     * the transaction step and only touch the local task.
     */
    public void init(Boolean isDebug) {
        Log.d("VideoUploadManager", "init");
        // Unboxing means a null isDebug throws NullPointerException before anything is set up.
        boolean debug = isDebug;
        UploadTaskManager store = core.manager;
        // Each init installs a new DbHelper, then asks the store to load its tasks.
        store.dbHelper = new DbHelper(context);
        store.ensureTasksLoaded();
        // a debug app uploads to the test environment
        ConfigCenter.isTestEnv = debug;
        // The lock on ConnManager.class and the initialized flag make the SDK start only once per
        // process, even across several managers.
        synchronized (ConnManager.class) {
            if (!ConfigCenter.enabled) {
                try {
                    ConfigCenter.context = context;
                    Monitor monitor = Monitor.instance;
                    if (monitor.init(context, new Monitor(), UploadLogConfig.logger)) {
                        ConfigCenter.monitor = monitor;
                    }
                    AsyncExecutor.execute(new StartupTask());
                } catch (Throwable e) {}
                if (AppEnv.holder == null) {
                    AppEnv.holder = new ConnManager(context);
                }
                ConfigCenter.enabled = true;
            }
        }
        // This call sits outside the once-only block and runs on every init.
        RAFTMeasure.enableCrashMonitor(context, UploadServiceHolder.config);
    }

    public VideoUploadApi.UploadInfo startTask(VideoUploadApi.UploadRequest request) {
        Log.d("VideoUploadManager", "startTask " + request.toString());
        // Returns null when submitTask yields no task, otherwise a snapshot of the new task.
        final UploadTaskWrapper progress = core.delegate.submitTask(toTaskRequest(request), null, core.manager);
        return progress == null ? null : toUploadInfo(progress);
    }

    public VideoUploadApi.UploadInfo stopTask(String taskKey) {
        // taskStates links a taskKey to its transaction id. stopTask only reads the entry, so a
        // stopped task keeps its link, while deleteTask removes it.
        Integer transactionId = core.delegate.taskStates.get(taskKey);
        if (transactionId != null) {
            int id = transactionId;
            ConnManager engine = AppEnv.holder;
            if (engine != null) {
                TransactionManager manager = engine.transactionManager;
                TransactionTask transaction = manager.transactions.get(id);
                if (transaction != null) {
                    // The transaction's upload info is saved before it is cancelled, whereas
                    // deleteTask deletes that record instead.
                    UploadInfoSaveMgr.saveUploadInfo(AppEnv.getContext(), transaction);
                    manager.cancelTransaction(transaction);
                }
            }
        }
        final UploadTaskWrapper progress = core.manager.tasks.get(taskKey);
        if (progress != null) {
            // In uploadStates, 2 is stopped, so the returned info reports stopped. With no local
            // task the reply is null even if a transaction was cancelled.
            progress.setState(2);
        }
        return progress == null ? null : toUploadInfo(progress);
    }

    public VideoUploadApi.UploadInfo deleteTask(String taskKey) {
        Integer transactionId = core.delegate.taskStates.remove(taskKey);
        if (transactionId != null) {
            int id = transactionId;
            ConnManager engine = AppEnv.holder;
            if (engine != null) {
                TransactionManager manager = engine.transactionManager;
                TransactionTask transaction = manager.transactions.get(id);
                if (transaction != null) {
                    UploadInfoSaveMgr.deleteUploadInfo(AppEnv.getContext(), transaction);
                    manager.cancelTransaction(transaction);
                }
            }
        }
        // Whatever cancelTask returns is converted; a null from it becomes a null reply.
        final UploadTaskInfo progress = core.manager.cancelTask(taskKey);
        return progress == null ? null : toUploadInfo(progress);
    }

    public List<VideoUploadApi.UploadInfo> listByGroup(String groupKey) {
        Collection<UploadTaskWrapper> tasks = core.manager.tasks.values();
        ArrayList<UploadTaskWrapper> progressList;
        // No tasks at all and no matching tasks both give null, not an empty list. Example: tasks
        // in groups a, b, a with groupKey a give two infos, and groupKey c gives null. A null
        // groupKey throws only when at least one task exists.
        if (tasks == null || tasks.size() == 0) {
            progressList = null;
        } else {
            progressList = new ArrayList<>(tasks.size());
            for (UploadTaskWrapper task : tasks) {
                if (groupKey.equals(task.groupKey)) {
                    progressList.add(task);
                }
            }
        }
        if (progressList == null || progressList.isEmpty()) {
            return null;
        } else {
            ArrayList<VideoUploadApi.UploadInfo> uploadInfoList =
                    new ArrayList<VideoUploadApi.UploadInfo>();
            for (UploadTaskInfo p : progressList) {
                uploadInfoList.add(toUploadInfo(p));
            }
            return uploadInfoList;
        }
    }

    public void uploadFile(VideoUploadApi.UploadRequest request) {
        UploadRequest taskRequest = toTaskRequest(request);
        // A request whose uploadKey is empty does nothing and sends nothing back.
        if (!TextUtils.isEmpty(taskRequest.uploadKey)) {
            HwSdkDelegate dispatcher = core.delegate;
            UploadTaskManager store = core.manager;
            ResumeTaskCallback callback = new ResumeTaskCallback(dispatcher, taskRequest, store);
            String taskKey = taskRequest.uploadKey;
            // Without a task database there is nothing to resume from: the upload starts anew.
            // Otherwise the stored task is looked up after the tasks are loaded.
            if (store.isNotReady()) {
                callback.submitFirstTask(null);
            } else {
                ResumeTaskAction action = new ResumeTaskAction(store, taskKey, callback);
                store.ensureTasksLoaded();
                // Queued after the load queued just before it, so the resume sees the loaded tasks.
                store.actionRunner.enqueue(action, store.executor);
            }
        }
    }

    /** Uploads started after this stop with a progress timeout (ms) when no byte moves that long. */
    @Override
    public void setProgressTimeout(Long timeout) {
        core.delegate.progressTimeout = timeout;
    }

    @Override
    public VideoUploadApi.UploadInfo query(String taskKey) {
        // Reads only the local task map, without touching taskStates or the transaction layer; an
        // unknown key gives null.
        final UploadTaskWrapper progress = core.manager.tasks.get(taskKey);
        return progress == null ? null : toUploadInfo(progress);
    }

    /**
     * bizId is narrowed with intValue, which keeps only the low 32 bits: 4294967301 becomes 5. A
     * null bizId throws NullPointerException here; requests decoded by UploadRequestCodec always
     * have it set.
     */
    public final UploadRequest toTaskRequest(VideoUploadApi.UploadRequest request) {
        String taskKey = request.taskKey;
        String groupKey = request.groupKey;
        UploadVideoInfo videoInfo = new UploadVideoInfo(request.filePath, 0L);
        byte[] authInfo = request.authInfo;
        byte[] businessInfo = request.businessInfo;
        ServerInfo serverInfo = new ServerInfo(request.bizId.intValue(), request.bizToken,
                request.serviceType, request.reqId);
        final DurationInfo durationInfo = new DurationInfo(request.vuid);
        // title may be null, since it is the only field the codec leaves optional.
        String title = request.title;
        final UploadRequest uploadRequest =
                new UploadRequest(videoInfo, serverInfo, taskKey, groupKey, authInfo,
                        businessInfo, durationInfo, title);
        return uploadRequest;
    }
}
