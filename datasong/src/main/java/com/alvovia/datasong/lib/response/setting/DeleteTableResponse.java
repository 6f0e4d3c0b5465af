/*
 * Reply to a table deletion, holding only status and info.
 */
package com.alvovia.datasong.lib.response.setting;

import com.alvovia.datasong.lib.response.DataSongResponse;

public class DeleteTableResponse extends DataSongResponse {
}
