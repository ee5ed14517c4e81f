package com.callelor.moment.common.bean.base

/**
 * 空數據對象
 */
class EmptyBean
