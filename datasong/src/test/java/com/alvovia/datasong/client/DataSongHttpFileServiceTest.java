/*
 * Exercises the file service of a client bound to the database filejobs against the server on
 * StandIn.port(). Files go up from local paths, streams or a URL, come back down as streams, local
 * files or servlet responses, and are deleted either softly or permanently. setUp runs before each
 * test and gives it a new temporary directory holding hello.txt with BYTES in it. Each stored file
 * is found again by its table name and the id that its upload returned.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.entity.City;
import com.alvovia.datasong.entity.Person;
import com.alvovia.datasong.lib.common.Status;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletResponse;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import static com.alvovia.datasong.StandIn.assertStatus;
import static com.alvovia.datasong.StandIn.read;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class DataSongHttpFileServiceTest {
    /**
     * Known content that every upload sends and every download is compared against byte for byte.
     */
    private static final byte[] BYTES = "hello datasong".getBytes(StandardCharsets.UTF_8);
    private DataSongFileService files;
    private Path dir;
    private Path local;

    @Before
    public void setUp() throws Exception {
        files = StandIn.client("filejobs").getFileService();
        dir = Files.createTempDirectory("files");
        // Files.write returns the path it wrote, so local points at dir/hello.txt.
        local = Files.write(dir.resolve("hello.txt"), BYTES);
    }

    private String url(String kind, String table, String id) {
        return "http://127.0.0.1:" + StandIn.port() + "/datasong/file/" + kind + "/filejobs/" + table + "/" + id;
    }

    @Test
    public void uploadFromPathsAndStreams() throws Exception {
        String byTable = files.uploadFile("docs", local.toString());
        String byStream = files.uploadFile("docs", "a.bin", new ByteArrayInputStream(BYTES));
        // A class-based upload goes to the table mapped to that class, which the loop below reads
        // back as cities.
        String byClass = files.uploadFile(City.class, local.toString());
        // With a database and class given, the file is stored under the table Person, where the
        // loop below reads it.
        String withDb = files.uploadFile("filejobs", Person.class, "p.bin", new ByteArrayInputStream(BYTES));
        // When the caller supplies an id, the upload returns that same id instead of a generated
        // one.
        assertEquals("given", files.uploadFile("filejobs", "docs", "given", "b.txt", new ByteArrayInputStream(BYTES)));
        assertEquals("given2", files.uploadFile("filejobs", "docs", "given2", local.toString()));
        // Posts to a full upload URL whose last path segment names the table, so the file lands in
        // docs.
        String byUrl = files.uploadFileByUrl("http://127.0.0.1:" + StandIn.port() + "/datasong/file/stream/filejobs/docs", local.toString());
        // Each pair is a table and an id, and every upload route must give back the same bytes.
        for (String[] stored : new String[][]{{"docs", byTable}, {"docs", byStream}, {"cities", byClass}, {"Person", withDb},
                {"docs", "given"}, {"docs", "given2"}, {"docs", byUrl}}) {
            assertArrayEquals(BYTES, read(files.downloadFileStream(stored[0], stored[1])));
        }
        // A missing file and a directory passed as the source both count as bad parameters.
        assertStatus(Status.PARAM_ERROR, () -> files.uploadFile("docs", dir.resolve("missing.txt").toString()));
        assertStatus(Status.PARAM_ERROR, () -> files.uploadFile("docs", dir.toString()));
        // closedPort gives a port with no listener, so the failed connection surfaces as
        // SERVER_ERROR.
        String unreachable = "http://127.0.0.1:" + StandIn.closedPort() + "/datasong/file/stream/filejobs/docs";
        assertStatus(Status.SERVER_ERROR, () -> files.uploadFileByUrl(unreachable, local.toString()));
    }

    @Test
    public void downloadToFilesStreamsAndServletResponses() throws Exception {
        String id = files.uploadFile("docs", local.toString());
        // The out subdirectory does not exist yet, so the download has to create parent
        // directories before writing.
        Path target = dir.resolve("out/copy.txt");
        assertTrue(files.downloadFile("docs", id, target.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(target));
        Path into = Files.createDirectory(dir.resolve("into"));
        // When the target is an existing directory, the file keeps its stored name, hello.txt,
        // inside it.
        assertTrue(files.downloadFile("filejobs", "docs", id, into.toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(into.resolve("hello.txt")));
        assertTrue(files.downloadFileByUrl(url("stream", "docs", id), dir.resolve("byurl.txt").toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(dir.resolve("byurl.txt")));
        assertArrayEquals(BYTES, read(files.downloadFileStreamByUrl(url("stream", "docs", id))));

        // A download response carries the bytes with an attachment disposition, while the preview
        // below uses inline.
        MockHttpServletResponse download = new MockHttpServletResponse();
        assertTrue(files.downloadFile("docs", id, download));
        assertArrayEquals(BYTES, download.getContentAsByteArray());
        assertTrue(download.getHeader("Content-Disposition").startsWith("attachment"));
        MockHttpServletResponse preview = new MockHttpServletResponse();
        assertTrue(files.previewFile("filejobs", "docs", id, preview));
        assertArrayEquals(BYTES, preview.getContentAsByteArray());
        assertTrue(preview.getHeader("Content-Disposition").startsWith("inline"));

        // The short forms fall back to the client's table.
        files.setTableName(null);
        // With the service's own table cleared, the id-only calls take the table from the client,
        // set here to docs.
        StandIn.client("filejobs").setTableName("docs");
        assertArrayEquals(BYTES, read(files.downloadFileStream(id)));
        assertTrue(files.downloadFile(id, dir.resolve("byid.txt").toString()));
        assertArrayEquals(BYTES, Files.readAllBytes(dir.resolve("byid.txt")));
        MockHttpServletResponse downloadById = new MockHttpServletResponse();
        assertTrue(files.downloadFile(id, downloadById));
        assertArrayEquals(BYTES, downloadById.getContentAsByteArray());
        MockHttpServletResponse previewById = new MockHttpServletResponse();
        assertTrue(files.previewFile(id, previewById));
        assertArrayEquals(BYTES, previewById.getContentAsByteArray());

        // A name that would leave the target directory is refused.
        String evil = files.uploadFile("docs", "../evil.txt", new ByteArrayInputStream(BYTES));
        // The stored name ../evil.txt would resolve outside the into directory, so the download
        // ends in SERVER_ERROR and no file appears in dir.
        assertStatus(Status.SERVER_ERROR, () -> files.downloadFile("docs", evil, into.toString()));
        assertFalse(Files.exists(dir.resolve("evil.txt")));
        // An unknown id reports SERVER_ERROR rather than returning an empty stream.
        assertStatus(Status.SERVER_ERROR, () -> files.downloadFileStream("docs", "missing"));
    }

    @Test
    public void deleteSoftAndPermanent() throws Exception {
        String soft = files.uploadFile("docs", local.toString());
        // A soft delete returns true and hides the file from downloads, so a later permanent
        // delete finds nothing and reports FILE_NOT_EXIST_ERROR.
        assertTrue(files.deleteFile("docs", soft, false));
        assertStatus(Status.SERVER_ERROR, () -> files.downloadFileStream("docs", soft));
        assertStatus(Status.FILE_NOT_EXIST_ERROR, () -> files.deleteFile("docs", soft, true));

        // Sets the default table so that deleteFile(byId) below needs only the id.
        files.setTableName("docs");
        String byId = files.uploadFile("docs", local.toString());
        assertTrue(files.deleteFile(byId));
        // Deleting the same id a second time reports FILE_NOT_EXIST_ERROR.
        assertStatus(Status.FILE_NOT_EXIST_ERROR, () -> files.deleteFile(byId));
        String byClass = files.uploadFile(City.class, local.toString());
        assertTrue(files.deleteFile(City.class, byClass));
        String byTable = files.uploadFile("docs", local.toString());
        assertTrue(files.deleteFile("docs", byTable));

        String byPath = files.uploadFile("docs", local.toString());
        // deleteFileByPath accepts the full stream URL and removes that file, so the download
        // after it fails.
        assertTrue(files.deleteFileByPath(url("stream", "docs", byPath)));
        assertStatus(Status.SERVER_ERROR, () -> files.downloadFileStream("docs", byPath));
        // A path that is not a file URL of this server still returns true.
        assertTrue(files.deleteFileByPath("/var/files/not-ours.txt"));
    }
}
