package com.alvovia.datasong.lib.util;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.lib.common.Status;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static com.alvovia.datasong.StandIn.assertStatus;
import static com.alvovia.datasong.StandIn.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileClientUtilsTest {
    private static final String IP = "127.0.0.1";
    /**
     * Known content of the uploaded file; every download is compared byte for byte with it.
     */
    private static final byte[] BYTES = "bytes of a file".getBytes(StandardCharsets.UTF_8);
    private int port;
    private Path dir;
    private Path local;

    @Before
    public void setUp() throws Exception {
        port = StandIn.port();
        dir = Files.createTempDirectory("utils");
        // Each test gets a fresh temporary directory, so copy.txt and server-side.txt start
        // absent.
        local = Files.write(dir.resolve("up.txt"), BYTES);
    }

    /**
     * Thirty seconds bound the whole round trip, so a hung connection fails the test instead of
     * blocking the run.
     */
    @Test(timeout = 30000)
    public void httpClientUtilsMoveFiles() throws Exception {
        DataSongHttpClientUtils utils = new DataSongHttpClientUtils();
        // Without an explicit id the server picks one and returns it; the next call passes "mine"
        // and gets that id back.
        String byPath = utils.uploadFileByStream(IP, port, "utiljobs", "docs", local.toString());
        assertEquals("mine", utils.uploadFileByStream(IP, port, "utiljobs", "docs", "mine", local.toString()));
        // Stream uploads take the file name "s.bin" as an argument next to the stream.
        String byStream = utils.uploadFileByStream(IP, port, "utiljobs", "docs", "s.bin", new ByteArrayInputStream(BYTES));
        assertEquals("mine2", utils.uploadFileByStream(IP, port, "utiljobs", "docs", "mine2", "s.bin", new ByteArrayInputStream(BYTES)));

        Path copy = dir.resolve("copy.txt");
        assertTrue(utils.downloadFileByStream(IP, port, "utiljobs", "docs", byPath, copy.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(copy));
        // A bare relative name resolves against the working directory, so it is deleted right
        // after the check.
        Path bare = Paths.get("bare-utils.txt");
        assertTrue(utils.downloadFileByStream(IP, port, "utiljobs", "docs", byPath, bare.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(bare));
        Files.delete(bare);
        // A closed port makes the download report false rather than throw.
        assertFalse(utils.downloadFileByStream(IP, StandIn.closedPort(), "utiljobs", "docs", byPath, copy.toString()));
        assertArrayEquals(BYTES, read(utils.downloadFileByStream(IP, port, "utiljobs", "docs", "mine")));
        MockHttpServletResponse servlet = new MockHttpServletResponse();
        assertTrue(utils.downloadFileByStream(IP, port, "utiljobs", "docs", byStream, servlet));
        assertArrayEquals(BYTES, servlet.getContentAsByteArray());
        // Each missing-file error gives its connection back to the shared pool.
        for (int i = 0; i < 2; i++) {
            assertStatus(Status.FILE_NOT_EXIST_ERROR, () -> utils.downloadFileByStream(IP, port, "utiljobs", "docs", "missing"));
            assertStatus(Status.FILE_NOT_EXIST_ERROR, () -> utils.downloadFileByStream("http://" + IP + ":" + port + "/datasong/fileService/stream/utiljobs/docs/missing"));
        }
        // Repeating the earlier stream download after four errors shows the client still serves
        // requests.
        assertArrayEquals(BYTES, read(utils.downloadFileByStream(IP, port, "utiljobs", "docs", "mine")));

        // uploadFile and downloadFile form a second upload and download pair with their own id.
        String serverSide = utils.uploadFile(IP, port, "utiljobs", "docs", local.toString());
        Path written = dir.resolve("server-side.txt");
        assertTrue(utils.downloadFile(IP, port, "utiljobs", "docs", serverSide, written.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(written));
        assertStatus(Status.FILE_NOT_EXIST_ERROR, () -> utils.downloadFile(IP, port, "utiljobs", "docs", "missing", written.toString()));

        assertTrue(utils.deleteFile(IP, port, "utiljobs", "docs", "mine2", false));
        assertTrue(utils.deleteFile(IP, port, "utiljobs", "docs", serverSide, true));
        // The second delete of the same id finds nothing and returns false.
        assertEquals(false, utils.deleteFile(IP, port, "utiljobs", "docs", serverSide, true));

        // Each PARAM_ERROR case breaks one argument: an empty first name, a directory in place of
        // a file, a null id, an empty path and an empty second name.
        assertStatus(Status.PARAM_ERROR, () -> utils.uploadFileByStream(IP, port, "", "docs", local.toString()));
        assertStatus(Status.PARAM_ERROR, () -> utils.uploadFileByStream(IP, port, "utiljobs", "docs", dir.toString()));
        assertStatus(Status.PARAM_ERROR, () -> utils.downloadFileByStream(IP, port, "utiljobs", "docs", null));
        assertStatus(Status.PARAM_ERROR, () -> utils.uploadFile(IP, port, "utiljobs", "docs", ""));
        assertStatus(Status.PARAM_ERROR, () -> utils.deleteFile(IP, port, "utiljobs", "", "x", true));
    }

    @Test(timeout = 30000)
    public void httpClientPollUtilsMoveFiles() throws Exception {
        // The polling client repeats the flow under "polljobs", apart from the "utiljobs" files of
        // the other test.
        DataSongHttpClientPollUtils utils = new DataSongHttpClientPollUtils();
        String byPath = utils.uploadFileByStream(IP, port, "polljobs", "docs", local.toString());
        String byStream = utils.uploadFileByStream(IP, port, "polljobs", "docs", "s.bin", new ByteArrayInputStream(BYTES));

        Path copy = dir.resolve("copy.txt");
        assertTrue(utils.downloadFileByStream(IP, port, "polljobs", "docs", byPath, copy.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(copy));
        Path bare = Paths.get("bare-poll.txt");
        assertTrue(utils.downloadFileByStream(IP, port, "polljobs", "docs", byPath, bare.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(bare));
        Files.delete(bare);
        assertFalse(utils.downloadFileByStream(IP, StandIn.closedPort(), "polljobs", "docs", byPath, copy.toString()));
        // Three missing-id errors in a row, followed by a good download, show that errors leave
        // the polling client usable.
        for (int i = 0; i < 3; i++) {
            assertStatus(Status.FILE_NOT_EXIST_ERROR, () -> utils.downloadFileByStream(IP, port, "polljobs", "docs", "missing"));
        }
        assertArrayEquals(BYTES, read(utils.downloadFileByStream(IP, port, "polljobs", "docs", byStream)));
        MockHttpServletResponse servlet = new MockHttpServletResponse();
        assertTrue(utils.downloadFileByStream(IP, port, "polljobs", "docs", byStream, servlet));
        assertArrayEquals(BYTES, servlet.getContentAsByteArray());
        // Through the servlet overload a missing id gives SERVER_ERROR, not the
        // FILE_NOT_EXIST_ERROR of the stream overload.
        assertStatus(Status.SERVER_ERROR, () -> utils.downloadFileByStream(IP, port, "polljobs", "docs", "missing", new MockHttpServletResponse()));

        String serverSide = utils.uploadFile(IP, port, "polljobs", "docs", local.toString());
        Path written = dir.resolve("server-side.txt");
        assertTrue(utils.downloadFile(IP, port, "polljobs", "docs", serverSide, written.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(written));

        // An empty second name, a null stream, an empty id and a null path each give PARAM_ERROR.
        assertStatus(Status.PARAM_ERROR, () -> utils.uploadFileByStream(IP, port, "polljobs", "", local.toString()));
        assertStatus(Status.PARAM_ERROR, () -> utils.uploadFileByStream(IP, port, "polljobs", "docs", "s.bin", null));
        assertStatus(Status.PARAM_ERROR, () -> utils.downloadFileByStream(IP, port, "polljobs", "docs", ""));
        assertStatus(Status.PARAM_ERROR, () -> utils.uploadFile(IP, port, "polljobs", "docs", null));
    }
}
