/*
 * Reply to a clear-data call, holding only status and info.
 */
package com.alvovia.datasong.lib.response.data;

import com.alvovia.datasong.lib.response.DataSongResponse;

public class ClearDataResponse extends DataSongResponse {
}
