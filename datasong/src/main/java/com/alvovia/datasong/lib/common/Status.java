/*
 * Response status codes: 200 for success, the 600s for parameter, parsing, server, SQL and
 * configuration problems, the 700s for missing or existing objects, I/O, client and other errors,
 * and 800 for a denied request.
 */
package com.alvovia.datasong.lib.common;

public enum Status {
    /**
     * 接口状态码
     */

    OK(200),
    PARAM_ERROR(600),  // 输入参数问题
    PARAM_ANALYZE_ERROR(601),
    SERVER_ERROR(602),
    SQL_ANALYZE_ERROR(603),       //  SQL语句错误
    SQL_SUPPORT_ERROR(604),       //  当前功能暂不支持
    CONFIG_INFO_ERROR(605),       //  配置文件错误
    OPERATE_SUPPORT_ERROR(606),       //  当前操作暂不支持

    FILE_NOT_EXIST_ERROR(700),
    DATA_NOT_EXIST_ERROR(701),  //  该数据在数据库中不存在
    DATABASE_NOT_EXIST_ERROR(702),
    TABLE_NOT_EXIST_ERROR(703),
    TABLE_EXIST_ERROR(704),
    DATABASE_EXIST_ERROR(705),
    FILE_TYPE_ERROR(706),
    IO_ERROR(707),  // 文件读写错误
    CLIENT_ERROR(708),  // 与数据库通信错误
    EXPORT_TASK_ERROR(709),
    UNKNOW_ERROR(710), //  未知错误

    REQUEST_DENIED(800);

    private int value;

    private Status(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Scans every constant; an unlisted code such as 650 returns UNKNOW_ERROR (710) instead of
     * null.
     */
    public static Status getStatus(int value) {
        for (Status s : Status.values()) {
            if (s.getValue() == value) {
                return s;
            }
        }
        return UNKNOW_ERROR;
    }
}
