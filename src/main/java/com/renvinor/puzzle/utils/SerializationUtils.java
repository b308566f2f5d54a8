/*
 * Turns Serializable objects into Java serialization bytes and back, either in a private file in
 * the app's internal storage or as a string produced by Base64.encode. The file methods catch and
 * log every exception, so a failed save shows nothing to the caller and a failed restore returns
 * null. The string methods pass IOException and ClassNotFoundException on to the caller.
 */
package com.renvinor.puzzle.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Various serialization utilities.
 */
public class SerializationUtils {

    private static final String LOG_TAG = SerializationUtils.class.getName();

    public static void saveObjectToFile(Context context, String fileName, Serializable object) {
        FileOutputStream outputStream = null;
        try {
            // MODE_PRIVATE replaces any existing file of that name and keeps it readable only by
            // this app.
            outputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            ObjectOutputStream oos = new ObjectOutputStream(outputStream);
            oos.writeObject(object);

            oos.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error saving object to file " + fileName, e);
        } finally {
            // Runs even when writing failed, so the file stream is always closed; after oos.close
            // it is already closed, and a second close does nothing.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Cannot close output stream", e);
                }
            }
        }
    }

    public static Object restoreObjectFromFile(Context context, String fileName) {
        // A missing or unreadable file gives null without opening anything, which is the same
        // result as a failed read, so callers cannot tell the two cases apart.
        if (!isDataFileExist(context, fileName)) {
            return null;
        }

        Object loaded = null;
        FileInputStream inputStream = null;
        try {
            inputStream = context.openFileInput(fileName);
            ObjectInputStream ois = new ObjectInputStream(inputStream);
            loaded = ois.readObject();

            ois.close();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Error restoring object from file " + fileName, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Cannot close input stream", e);
                }
            }
        }

        return loaded;
    }

    /**
     * The writes land in baos, and oos.close flushes the rest; closing baos first has no effect,
     * so toByteArray sees the whole stream.
     */
    public static String serializeToString(Object object) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(object);
        baos.close();
        oos.close();

        return Base64.encode(baos.toByteArray());
    }

    public static Object deserializeFromString(String string) throws IOException, ClassNotFoundException {
        ByteArrayInputStream bais = new ByteArrayInputStream(Base64.decode(string));
        ObjectInputStream ois = new ObjectInputStream(bais);
        Object result = ois.readObject();

        bais.close();
        ois.close();

        return result;
    }

    private static boolean isDataFileExist(Context context, String fileName) {
        // openFileOutput and openFileInput use the directory returned by getFilesDir, so this
        // checks the same file they would open.
        String fullFileName = context.getFilesDir() + File.separator + fileName;
        return new File(fullFileName).canRead();
    }
}
