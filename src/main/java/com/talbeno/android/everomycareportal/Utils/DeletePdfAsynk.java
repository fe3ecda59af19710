/*
 * Deletes a file after a five-second wait, and starts a fresh task to try again each time the
 * delete fails.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.os.AsyncTask;

import java.io.File;

public class DeletePdfAsynk extends AsyncTask<String, Void, Void> {
    File file;
    Boolean deleteResult = Boolean.TRUE;

    public DeletePdfAsynk(File file) {

        this.file = file;
    }

    @Override
    protected Void doInBackground(String... voids) {

        try {
            Thread.sleep(5000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


        return null;

    }

    protected void onPostExecute(final Void unused) {
        super.onPostExecute(unused);
        try {
            // A missing file counts as done. A failed delete starts a new task, so attempts repeat
            // about every five seconds until the delete succeeds or the file is gone.
            if (file != null && file.exists()) {
                deleteResult = file.delete();
                if (deleteResult == false) {
                    new DeletePdfAsynk(file).execute();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
}
