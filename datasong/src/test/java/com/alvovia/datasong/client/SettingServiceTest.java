/*
 * Creates a table through SettingService against the running server and checks the status value
 * that the server returns. The cases are a first create, a repeat of it, a blank database name and
 * a null table name. The database settings is created first so the first request can succeed.
 */
package com.alvovia.datasong.client;

import com.alvovia.datasong.StandIn;
import com.alvovia.datasong.client.http.SettingService;
import com.alvovia.datasong.entity.Person;
import com.alvovia.datasong.lib.common.Status;
import com.alvovia.datasong.lib.request.CreateTableRequest;
import com.alvovia.datasong.lib.response.DataSongResponse;
import com.alvovia.datasong.lib.util.DataSongAnnotationUtils;
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SettingServiceTest {

    @Test
    public void createTableAnswersWithTheServersStatus() throws Exception {
        StandIn.client(null).createDB("settings");
        // Host and port are passed as strings on every call.
        SettingService service = new SettingService();
        CreateTableRequest request = DataSongAnnotationUtils.getCreateTableRequest(Person.class);
        String ip = "127.0.0.1";
        String port = String.valueOf(StandIn.port());
        assertEquals(Status.OK.getValue(), service.createTable(ip, port, "settings", "people", request).getStatus());
        // Creating the same table a second time is reported as TABLE_EXIST_ERROR in the response
        // instead of being thrown.
        DataSongResponse again = service.createTable(ip, port, "settings", "people", request);
        assertEquals(Status.TABLE_EXIST_ERROR.getValue(), again.getStatus());
        // An empty database name and a null table name both come back as PARAM_ANALYZE_ERROR.
        assertEquals(Status.PARAM_ANALYZE_ERROR.getValue(), service.createTable(ip, port, "", "people", request).getStatus());
        assertEquals(Status.PARAM_ANALYZE_ERROR.getValue(), service.createTable(ip, port, "settings", null, request).getStatus());
    }
}
