/*
 * Walks a directory tree depth first and hands each entry to a strategy, children before their
 * parent, so a deleting strategy empties a directory before it reaches the directory. Each path
 * gets a read-write lock from the shared FileUtils lock map. The read lock is held while children
 * are walked, and the write lock only while the strategy handles the entry itself; lastTime marks
 * the last pause.
 */
package io.pelvivik;

import android.os.Looper;

import java.io.File;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import storage.FileUtils;

public class FileLockWalker implements Throttler<File, File> {


    public int depth;
    public long lastTime = System.currentTimeMillis();
    public volatile boolean cancelled = false;
    public boolean skipHidden = true;


    /**
     * Walks the children first, then hands the file itself to the strategy under its write lock.
     */
    public void walk(File children, boolean isDone, final EntryCallback<File> strategy) {

        if (strategy == null) {
            throw new NullPointerException(" file or strategy can not be null");
        }

        String path = children.getAbsolutePath();

        ReadWriteLock rwLock;
        // Locks are shared by absolute path across walkers, so the map is guarded while a lock is
        // looked up or created.
        synchronized (FileUtils.lockMap) {
            if (path == null) {
                throw new NullPointerException("can not lock a null file");
            }
            rwLock = FileUtils.lockMap.get(path);
            if (rwLock == null) {
                rwLock = new ReentrantReadWriteLock();
                FileUtils.lockMap.put(path, rwLock);
            }
        }

        boolean stopped;

        try {

            stopped = walkChildren(children, isDone, strategy, rwLock);

        } catch (Throwable e) {
            // walkChildren has already taken the read lock, so it is released before the error
            // propagates; otherwise later writers on this path would block.
            rwLock.readLock().unlock();
            throw e;
        }

        rwLock.readLock().unlock();//  unlock read
        // A stopped walk keeps the entry itself from the strategy, so a directory with a hidden
        // child is not handed over.
        if (!stopped) {
            Lock lock = rwLock.writeLock();
            lock.lock(); //write lock
            try {
                strategy.onEntry(this, children, System.currentTimeMillis() - lastTime);
            } finally {
                lock.unlock(); //unlock write
            }
        }

    }


    /**
     * avoid main ui thread
     */
    @Override
    public void pause(long avgPauseTime) {
        // On the main looper it returns at once, without sleeping or resetting lastTime.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            try {
                Thread.sleep(avgPauseTime);
            } catch (InterruptedException ignored) {
            } finally {
                this.lastTime = System.currentTimeMillis();
            }
        }
    }


    /**
     * Takes the read lock and walks the children; returns true when the walk was stopped.
     */
    public final boolean walkChildren(File children, boolean isDone, EntryCallback<File> strategy, ReadWriteLock lock) {

        // The read lock is taken before any early return, and walk releases it in every case.
        lock.readLock().lock();

        if (!isDone) {
            return false;
        }
        if (!children.isDirectory()) {
            return false;
        }

        final File[] files = children.listFiles();
        if (files != null) {

            for (File file : files) {
                if (file == null) {
                    continue;
                }

                // A cancel, a hidden child or depth above 50 ends this directory's walk at once,
                // skips the remaining siblings and reports stopped.
                if (cancelled || (skipHidden && file.getName().startsWith("."))) {
                    return true;
                }

                if (depth > 50) {
                    return true;
                }
                ++depth;
                walk(file, true, strategy);
                --depth;
            }
        }

        return false;
    }


    @Override
    public void cancel() {
        cancelled = true;
    }


}
