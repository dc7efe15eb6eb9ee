package com.fennovel.android.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A cache of strings in files of one directory, bounded in bytes, whose entries also expire a fixed
 * time after they were written. Once the total size passes maxSize the least recently read or
 * written entries are removed. A journal file in the directory lists the entries, their sizes and
 * write times, so the cache outlives the process.
 *
 * <p>Each value is one file named after the MD5 of its key. A journal line is one of
 * "CLEAN name length writtenAt" (a value was written), "READ name" or "REMOVE name". Trimming and
 * journal compaction run in the background through CacheMaintenanceTask. All public methods are
 * synchronized on the cache.
 */
public final class DiskLruCache implements Closeable {
    static final String JOURNAL_FILE = "journal";
    static final String JOURNAL_FILE_TMP = "journal.tmp";
    static final String MAGIC = "com.fennovel.android.util.DiskLruCache";
    static final String VERSION = "1";
    private static final String CLEAN = "CLEAN";
    private static final String READ = "READ";
    private static final String REMOVE = "REMOVE";
    /**
     * Journal lines that no longer describe a live entry, past which the journal is rewritten.
     */
    private static final int REDUNDANT_OP_COMPACT_THRESHOLD = 2000;

    private final File directory;
    private final File journalFile;
    private final File journalFileTmp;
    private final int appVersion;
    private final long maxSize;
    private final long expiryMillis;
    private long size = 0;
    /**
     * The journal writer; null once the cache is closed.
     */
    Writer k;
    /**
     * Access-ordered, so iteration starts at the least recently used entry.
     */
    private final LinkedHashMap<String, Entry> lruEntries = new LinkedHashMap<String, Entry>(0, 0.75f, true);
    private int redundantOpCount;

    /**
     * One thread at most, which ends when idle for a minute.
     */
    private final ThreadPoolExecutor executorService =
            new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    private final Callable<Void> cleanupCallable = new CacheMaintenanceTask(this);

    private DiskLruCache(File directory, int appVersion, long maxSize, long expiryMillis) {
        this.directory = directory;
        this.appVersion = appVersion;
        this.journalFile = new File(directory, JOURNAL_FILE);
        this.journalFileTmp = new File(directory, JOURNAL_FILE_TMP);
        this.maxSize = maxSize;
        this.expiryMillis = expiryMillis;
    }

    /**
     * Opens the cache in directory, creating it if needed. A journal written by another
     * appVersion, or one that can't be read, empties the cache.
     *
     * @param maxSize      bytes the values may take in all
     * @param expiryMillis how long a value stays readable after it was written
     */
    public static DiskLruCache open(File directory, int appVersion, long maxSize, long expiryMillis) throws IOException {
        if (maxSize <= 0) {
            throw new IllegalArgumentException("maxSize <= 0");
        }
        DiskLruCache cache = new DiskLruCache(directory, appVersion, maxSize, expiryMillis);
        if (cache.journalFile.exists()) {
            try {
                cache.readJournal();
                cache.k = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(cache.journalFile, true), "UTF-8"));
                return cache;
            } catch (IOException journalIsCorrupt) {
                Utils.printOrSendLog("DiskLruCache " + directory + " is corrupt: " + journalIsCorrupt.getMessage() + ", removing");
                cache.delete();
            }
        }
        directory.mkdirs();
        cache = new DiskLruCache(directory, appVersion, maxSize, expiryMillis);
        cache.d();
        return cache;
    }

    private void readJournal() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(journalFile), "UTF-8"));
        try {
            String magic = reader.readLine();
            String version = reader.readLine();
            String appVersionString = reader.readLine();
            String blank = reader.readLine();
            if (!MAGIC.equals(magic) || !VERSION.equals(version)
                    || !Integer.toString(appVersion).equals(appVersionString) || !"".equals(blank)) {
                throw new IOException("unexpected journal header: [" + magic + ", " + version + ", "
                        + appVersionString + ", " + blank + "]");
            }
            int lineCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                readJournalLine(line);
                lineCount++;
            }
            redundantOpCount = lineCount - lruEntries.size();
        } finally {
            reader.close();
        }
        size = 0;
        for (Iterator<Entry> i = lruEntries.values().iterator(); i.hasNext(); ) {
            Entry entry = i.next();
            if (entry.getFile().exists()) {
                size += entry.length;
            } else {
                i.remove();
            }
        }
    }

    private void readJournalLine(String line) throws IOException {
        String[] parts = line.split(" ");
        if (parts.length < 2) {
            throw new IOException("unexpected journal line: " + line);
        }
        String name = parts[1];
        if (CLEAN.equals(parts[0]) && parts.length == 4) {
            try {
                lruEntries.put(name, new Entry(name, Long.parseLong(parts[2]), Long.parseLong(parts[3])));
            } catch (NumberFormatException e) {
                throw new IOException("unexpected journal line: " + line);
            }
        } else if (READ.equals(parts[0]) && parts.length == 2) {
            // Moves the entry to the most recently used end.
            lruEntries.get(name);
        } else if (REMOVE.equals(parts[0]) && parts.length == 2) {
            lruEntries.remove(name);
        } else {
            throw new IOException("unexpected journal line: " + line);
        }
    }

    /**
     * The value stored for key, or null when there is none or it has expired.
     */
    public synchronized String get(String key) throws IOException {
        checkNotClosed();
        String name = Utils.getMD5(key);
        Entry entry = lruEntries.get(name);
        if (entry == null) {
            return null;
        }
        if (entry.isExpired()) {
            removeEntry(entry);
            return null;
        }

        String value;
        try {
            value = readFile(entry.getFile());
        } catch (FileNotFoundException e) {
            // The file was deleted behind the cache's back.
            removeEntry(entry);
            return null;
        }

        redundantOpCount++;
        k.append(READ + ' ' + name + '\n');
        if (e()) {
            executorService.submit(cleanupCallable);
        }
        return value;
    }

    /**
     * Stores value for key, replacing any earlier value and restarting its expiry.
     */
    public synchronized void put(String key, String value) throws IOException {
        checkNotClosed();
        String name = Utils.getMD5(key);
        Entry entry = new Entry(name, 0, System.currentTimeMillis());

        File tmp = new File(directory, name + ".tmp");
        Writer writer = new OutputStreamWriter(new FileOutputStream(tmp), "UTF-8");
        try {
            writer.write(value);
        } finally {
            writer.close();
        }
        File file = entry.getFile();
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
        if (!tmp.renameTo(file)) {
            throw new IOException("failed to rename " + tmp + " to " + file);
        }
        entry.length = file.length();

        Entry old = lruEntries.put(name, entry);
        if (old != null) {
            size -= old.length;
            redundantOpCount++;
        }
        size += entry.length;
        k.write(CLEAN + ' ' + name + ' ' + entry.length + ' ' + entry.writtenAt + '\n');
        k.flush();

        if (size > maxSize || e()) {
            executorService.submit(cleanupCallable);
        }
    }

    /**
     * Drops the value stored for key. Returns false when there was none.
     */
    public synchronized boolean remove(String key) throws IOException {
        checkNotClosed();
        Entry entry = lruEntries.get(Utils.getMD5(key));
        if (entry == null) {
            return false;
        }
        removeEntry(entry);
        return true;
    }

    private void removeEntry(Entry entry) throws IOException {
        File file = entry.getFile();
        if (file.exists() && !file.delete()) {
            throw new IOException("failed to delete " + file);
        }
        size -= entry.length;
        redundantOpCount++;
        k.append(REMOVE + ' ' + entry.name + '\n');
        lruEntries.remove(entry.name);

        if (e()) {
            executorService.submit(cleanupCallable);
        }
    }

    /**
     * Closes the journal. The cache can't be used afterwards.
     */
    public synchronized void close() throws IOException {
        if (k == null) {
            return;
        }
        k.close();
        k = null;
    }

    /**
     * Closes the cache and deletes its directory with all values.
     */
    public void delete() throws IOException {
        close();
        deleteContents(directory);
    }

    /**
     * Removes the expired entries, then the least recently used ones until the values fit in
     * maxSize.
     */
    synchronized void g() throws IOException {
        for (Entry entry : new ArrayList<Entry>(lruEntries.values())) {
            if (entry.isExpired()) {
                removeEntry(entry);
            }
        }
        while (size > maxSize) {
            Map.Entry<String, Entry> toEvict = lruEntries.entrySet().iterator().next();
            removeEntry(toEvict.getValue());
        }
    }

    /**
     * True when the journal holds at least 2000 lines that no longer describe a live entry, and at
     * least as many as there are entries.
     */
    boolean e() {
        return redundantOpCount >= REDUNDANT_OP_COMPACT_THRESHOLD
                && redundantOpCount >= lruEntries.size();
    }

    /**
     * Rewrites the journal with one CLEAN line per entry, replacing the current one atomically,
     * and reopens the writer on it.
     */
    synchronized void d() throws IOException {
        if (k != null) {
            k.close();
        }

        Writer writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFileTmp), "UTF-8"));
        try {
            writer.write(MAGIC);
            writer.write("\n");
            writer.write(VERSION);
            writer.write("\n");
            writer.write(Integer.toString(appVersion));
            writer.write("\n");
            writer.write("\n");
            for (Entry entry : lruEntries.values()) {
                writer.write(CLEAN + ' ' + entry.name + ' ' + entry.length + ' ' + entry.writtenAt + '\n');
            }
        } finally {
            writer.close();
        }
        if (journalFile.exists() && !journalFile.delete()) {
            throw new IOException("failed to delete " + journalFile);
        }
        if (!journalFileTmp.renameTo(journalFile)) {
            throw new IOException("failed to rename " + journalFileTmp + " to " + journalFile);
        }
        k = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(journalFile, true), "UTF-8"));
    }

    /**
     * Called after d(): the rewritten journal holds no redundant lines.
     */
    void resetRedundantOpCount() {
        redundantOpCount = 0;
    }

    private void checkNotClosed() {
        if (k == null) {
            throw new IllegalStateException("cache is closed");
        }
    }

    private static String readFile(File file) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
        try {
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int read;
            while ((read = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, read);
            }
            return sb.toString();
        } finally {
            reader.close();
        }
    }

    private static void deleteContents(File dir) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteContents(file);
            }
            if (!file.delete()) {
                throw new IOException("failed to delete " + file);
            }
        }
    }

    /**
     * One stored value: its file name, size in bytes and write time.
     */
    private final class Entry {
        final String name;
        long length;
        final long writtenAt;

        Entry(String name, long length, long writtenAt) {
            this.name = name;
            this.length = length;
            this.writtenAt = writtenAt;
        }

        File getFile() {
            return new File(directory, name);
        }

        boolean isExpired() {
            return System.currentTimeMillis() - writtenAt >= expiryMillis;
        }
    }
}
