package com.alvovia.datasong.client.plus.model;

import lombok.Data;

import java.util.List;

/**
 * A page of a search: pageNumber starts at 1. The repository fills rows (all matches), totalPage
 * and data.
 */
@Data
public class Page<T> {
    private int pageNumber = 1;
    private int pageSize = 10;
    private List<Sort> sorts;
    private long rows;
    private int totalPage;
    private List<T> data;
}
