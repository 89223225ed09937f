/*
 * Drives the speaking-response upload starting from empty database data. uploadFile sends a
 * recording saved as a SpeakingResponse, and the test waits for that row's serverResponseId before
 * comparing the stored bytes and the pushed Responses entry. A second recording is set up as an
 * interrupted upload, with a partial session file and a PendingUpload in prefs, and
 * TestData.restart must finish it. Recordings sit under the app's files dir and stored copies
 * under storage.dir/responses.
 */
package com.melnezo.app.remote;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.Gson;
import com.melnezo.app.InfiniteApp;
import com.melnezo.app.TestData;
import com.melnezo.app.data.database.SpeakingResponse;
import com.melnezo.app.data.database.SpeakingResponse_;
import com.melnezo.app.remote.fileOperations.FirebaseStorageHelperKt;
import com.melnezo.app.remote.fileOperations.PendingUpload;

import io.objectbox.Box;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** A recording goes to Storage and to `Responses`; a pending upload resumes at the next start. */
@RunWith(RobolectricTestRunner.class)
public class ResponseUploadTest {

    @BeforeClass
    public static void data() throws Exception {
        TestData.use("background/empty.json", "background/rc.properties");
    }

    @Test
    public void uploadLinksResponseAndPendingUploadResumesAtStart() throws Exception {
        // Twenty thousand identical bytes, so any truncated copy fails the byte comparison.
        byte[] audio = new byte[20_000];
        Arrays.fill(audio, (byte) 7);
        File first = recording("q1", audio);
        FirebaseStorageHelperKt.uploadFile(first.getPath(), "Independent", "q1", "u67");
        SpeakingResponse done = uploaded("q1");
        assertArrayEquals(audio, Files.readAllBytes(stored("u67/q1/" + first.getName()).toPath()));
        DataSnapshot pushed = TestData.read("Responses/" + done.getServerResponseId());
        assertEquals("q1", pushed.child("QID").getValue());
        // The UserId must be u67, the id passed to uploadFile.
        assertEquals("filed under who recorded it", "u67", pushed.child("UserId").getValue());
        assertEquals(done.getUrl(), pushed.child("Response").getValue());
        // The download URL's last segment is the local file's name.
        assertEquals(Uri.parse(done.getUrl()).getLastPathSegment(), first.getName());
        // A finished upload leaves no pending task in prefs.
        assertTrue(InfiniteApp.getPref().getUploadTaskList().isEmpty());

        // An upload stopped half-way: its session holds the first half; the entry waits in prefs.
        File second = recording("q2", audio);
        File session = new File(System.getProperty("storage.dir"), ".sessions/s2");
        session.getParentFile().mkdirs();
        Files.write(session.toPath(), Arrays.copyOf(audio, 10_000));
        // The pending entry ties the local file to the session's file URI, the response type,
        // question q2 and user u67, serialised with Gson.
        InfiniteApp.getPref().addNewUploadTask(new Gson().toJson(new PendingUpload(second.getPath(),
                Uri.fromFile(session).toString(), "Independent", "q2", "u67")), PendingUpload.class);
        TestData.restart();
        uploaded("q2");
        // The stored copy matches all 20000 bytes rather than only the session's 10000, and the
        // pending list is empty again.
        assertArrayEquals(audio, Files.readAllBytes(stored("u67/q2/" + second.getName()).toPath()));
        assertTrue(InfiniteApp.getPref().getUploadTaskList().isEmpty());
    }

    /**
     * Writes the audio to Independent/<qid>/<qid>_1_ind_ques_response.3gp under the files dir and
     * saves a SpeakingResponse pointing at it, which uploaded later finds by question id.
     */
    private static File recording(String qid, byte[] audio) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Independent/" + qid + "/" + qid + "_1_ind_ques_response.3gp");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), audio);
        SpeakingResponse response = new SpeakingResponse();
        response.setQuestionId(qid);
        response.setFileLocation(file.getPath());
        InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class).put(response);
        return file;
    }

    private static SpeakingResponse uploaded(String qid) throws Exception {
        // A one-element array, because the lambda can only capture effectively final locals but
        // must hand the found row out.
        SpeakingResponse[] found = new SpeakingResponse[1];
        TestData.waitFor("upload of " + qid, () -> {
            Box<SpeakingResponse> box = InfiniteApp.getBoxStore().boxFor(SpeakingResponse.class);
            found[0] = box.query().equal(SpeakingResponse_.questionId, qid).build().findFirst();
            return found[0].getServerResponseId() != null;
        });
        return found[0];
    }

    /**
     * Stored copies sit under storage.dir/responses/Independent/, followed by the given user,
     * question and file path.
     */
    private static File stored(String path) {
        return new File(System.getProperty("storage.dir"), "responses/Independent/" + path);
    }
}
