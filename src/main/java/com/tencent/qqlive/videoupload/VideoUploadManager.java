package com.tencent.qqlive.videoupload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.highway.transaction.Transaction;
import com.tencent.highway.transaction.UploadInfoSaveMgr;
import com.tencent.highway.transaction.TransactionManager;
import com.tencent.raft.measure.RAFTMeasure;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import tasks.ProgressTask;

import app.upload2.LoggerHolder;
import video.upload.WeakListenerList;
import video.upload.ResumeTaskAction;
import video.upload.UploadTaskWrapper;
import video.upload.UploadServiceHolder;
import upload.TaskDispatcher;
import upload.TaskStore;
import upload.TaskDatabase;

import video.upload.ResumeTaskCallback;

import model.TaskRequest;
import app.upload.UploadVideoInfo;
import app.upload.ServerInfo;
import app.upload.DurationInfo;

import listener.UploadListener;
import listener.UploadProgress;

import requests.RequestTask;

import threading.MainThread;

import transfer.TransferEngine;
import transfer.TransferSdk;

import report.ReportConfig;
import report.StartupTask;
import report.ThreadPools;

import monitor.Monitor;

public class VideoUploadManager implements VideoUploadApi.UploadListener2, UploadListener {
    public final VideoUploadApi.MessengerHolder messengerHolder;
    public final Context context;
    public final UploadServiceHolder core;
    /**
     * Maps native state numbers to the bridge states, shifting each by one. For example, native -1
     * is failed (index 0) and native 2 is stopped (index 3).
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
     * The store keeps only weak references to this manager, so it does not keep the manager alive.
     */
    public VideoUploadManager(Context context, VideoUploadApi.MessengerHolder holder) {
        this.context = context;
        messengerHolder = holder;
        core = new UploadServiceHolder();
        WeakListenerList listenerList = core.store.listeners;
        // Registers this manager once, dropping references that were cleared.
        synchronized (listenerList.references) {
            Iterator iterator = listenerList.references.iterator();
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
                listenerList.references.add(reference);
            }
        }
    }

    @Override
    public void onUploadStateChanged(int oldState, UploadProgress progress) {
        Log.d("VideoUploadManager", "onUploadStateChanged");
        // A state number outside -1..3 is not in the map and throws instead of being forwarded.
        VideoUploadApi.UploadState newState = uploadStates.get(oldState);
        if (newState != null) {
            // Listener calls can arrive on any thread, so the update is posted to the main thread.
            RequestTask task = new RequestTask(this, progress, newState, 1);
            MainThread.handler.post(task);
        } else {
            throw new RuntimeException("onUploadStateChanged oldState change to VideoUploadApi.State fail");
        }
    }

    @Override
    public void onUploadProgressChanged(UploadProgress progress) {
        Log.d("VideoUploadManager", "onUploadProgressChanged");
        ProgressTask task = new ProgressTask(this, progress, 7);
        MainThread.handler.post(task);
    }

    /**
     * Throws IllegalStateException when the progress lacks a taskKey, groupKey or filePath, the
     * same fields UploadInfo.fromMap requires. A native state with no mapping gives a null state.
     */
    public final VideoUploadApi.UploadInfo toUploadInfo(UploadProgress progress) {
        VideoUploadApi.UploadState newState = uploadStates.get(progress.getState());
        String vid = progress.getVid();
        Long uploadedBytes = progress.getUploadedBytes();
        Long fileSize = progress.getFileSize();
        Long speed = progress.getServerOffset();
        // The int error code is widened to long to match the Long field.
        Long errorCode = (long) progress.getErrorCode();
        byte[] errorResp = progress.getErrorResp();
        String taskKey = progress.getTaskKey();
        String groupKey = progress.getGroupKey();
        String filePath = progress.getFilePath();
        List<String> cosUrls = progress.getCosUrls();
        byte[] successResp = progress.getSuccessResp();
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
     * Loads stored tasks before the transfer SDK starts. isDebug must not be null, since it is
     * unboxed.
     */
    public void init(Boolean isDebug) {
        Log.d("VideoUploadManager", "init");
        boolean debug = isDebug;
        TaskStore store = core.store;
        store.database = new TaskDatabase(context);
        store.load();
        ReportConfig.debug = debug;
        // The lock on TransferSdk.class and the initialized flag make the SDK start only once per
        // process, even across several managers.
        synchronized (TransferSdk.class) {
            if (!TransferSdk.initialized) {
                try {
                    ReportConfig.context = context;
                    Monitor monitor = Monitor.instance;
                    if (monitor.init(context, new Monitor(), new LoggerHolder())) {
                        ReportConfig.monitor = monitor;
                    }
                    ThreadPools.Holder.INSTANCE.executor.execute(new StartupTask());
                } catch (Throwable e) {}
                if (TransferSdk.engine == null) {
                    TransferSdk.engine = new TransferEngine(context);
                }
                TransferSdk.initialized = true;
            }
        }
        // Runs on every init call, not only on the first.
        RAFTMeasure.enableCrashMonitor(context, UploadServiceHolder.appId);
    }

    public VideoUploadApi.UploadInfo startTask(VideoUploadApi.UploadRequest request) {
        Log.d("VideoUploadManager", "startTask " + request.toString());
        final UploadProgress progress = core.dispatcher.startTask(toTaskRequest(request), null, core.store);
        return progress == null ? null : toUploadInfo(progress);
    }

    public VideoUploadApi.UploadInfo stopTask(String taskKey) {
        // Stopping keeps the transaction id mapping, whereas deleteTask removes it.
        Integer transactionId = core.dispatcher.transactionIds.get(taskKey);
        if (transactionId != null) {
            int id = transactionId;
            TransferEngine engine = TransferSdk.engine;
            if (engine != null) {
                TransactionManager manager = engine.transactionManager;
                Transaction transaction = manager.transactions.get(id);
                if (transaction != null) {
                    // Saves the upload info before cancelling so that the transaction can be
                    // resumed later.
                    UploadInfoSaveMgr.saveUploadInfo(TransferSdk.getContext(), transaction);
                    manager.cancel(transaction);
                }
            }
        }
        final UploadTaskWrapper progress = core.store.tasks.get(taskKey);
        if (progress != null) {
            // Native state 2 is stopped.
            progress.setState(2);
        }
        return progress == null ? null : toUploadInfo(progress);
    }

    public VideoUploadApi.UploadInfo deleteTask(String taskKey) {
        // Removes the mapping and the saved upload info, so the task cannot be resumed.
        Integer transactionId = core.dispatcher.transactionIds.remove(taskKey);
        if (transactionId != null) {
            int id = transactionId;
            TransferEngine engine = TransferSdk.engine;
            if (engine != null) {
                TransactionManager manager = engine.transactionManager;
                Transaction transaction = manager.transactions.get(id);
                if (transaction != null) {
                    UploadInfoSaveMgr.deleteUploadInfo(TransferSdk.getContext(), transaction);
                    manager.cancel(transaction);
                }
            }
        }
        final UploadProgress progress = core.store.removeTask(taskKey);
        return progress == null ? null : toUploadInfo(progress);
    }

    /**
     * Returns null, not an empty list, when nothing matches. groupKey must not be null.
     */
    public List<VideoUploadApi.UploadInfo> listByGroup(String groupKey) {
        Collection<UploadTaskWrapper> tasks = core.store.tasks.values();
        ArrayList<UploadTaskWrapper> progressList;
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
            for (UploadProgress p : progressList) {
                uploadInfoList.add(toUploadInfo(p));
            }
            return uploadInfoList;
        }
    }

    public void uploadFile(VideoUploadApi.UploadRequest request) {
        TaskRequest taskRequest = toTaskRequest(request);
        // A request with an empty task key is dropped without any callback.
        if (!TextUtils.isEmpty(taskRequest.taskKey)) {
            TaskDispatcher dispatcher = core.dispatcher;
            TaskStore store = core.store;
            ResumeTaskCallback callback = new ResumeTaskCallback(dispatcher, taskRequest, store);
            String taskKey = taskRequest.taskKey;
            // Resumes at once when the stored tasks are loaded, otherwise after loading.
            if (store.isLoaded()) {
                callback.onLoaded(null);
            } else {
                ResumeTaskAction action = new ResumeTaskAction(store, taskKey, callback);
                store.load();
                // Posted with the load token, so the resume runs in the store queue after the load
                // posted just before it.
                store.queue.post(action, store.loadToken);
            }
        }
    }

    public final TaskRequest toTaskRequest(VideoUploadApi.UploadRequest request) {
        String taskKey = request.taskKey;
        String groupKey = request.groupKey;
        UploadVideoInfo videoInfo = new UploadVideoInfo(request.filePath, 0L);
        byte[] authInfo = request.authInfo;
        byte[] businessInfo = request.businessInfo;
        // bizId is narrowed to int, so values beyond 32 bits lose their high bits.
        ServerInfo serverInfo = new ServerInfo(request.bizId.intValue(), request.bizToken,
                request.serviceType, request.reqId);
        final DurationInfo durationInfo = new DurationInfo(request.vuid);
        String title = request.title;
        final TaskRequest uploadRequest =
                new TaskRequest(videoInfo, serverInfo, taskKey, groupKey, authInfo,
                        businessInfo, durationInfo, title);
        return uploadRequest;
    }
}
