/*
 * Reply to a file download, holding only status and info.
 */
package com.alvovia.datasong.lib.response.file;

import com.alvovia.datasong.lib.response.DataSongResponse;

public class DownloadFileResponse extends DataSongResponse {
}
