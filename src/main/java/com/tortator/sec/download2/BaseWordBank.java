package com.tortator.sec.download2;

/**
 * 词库基类
 */
public abstract class BaseWordBank {

}
