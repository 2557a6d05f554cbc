package com.hazz.kotlinmvp.base

/**
 * View的基类接口
 */

interface IBaseView
