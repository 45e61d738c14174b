package com.solvanix.core.entity

/**
 * One loaded page: its number, whether it replaces the list (refresh) or extends it, its data,
 * and whether it is the last page.
 */
class PageObj<T>(
    val page: Int,
    val isRefresh: Boolean,
    val data: T?,
    val noMoreData: Boolean,
)
