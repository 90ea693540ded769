package com.caldevia.sdklibrary.Inter;

/**
 * 插件服务标记接口
 */
public interface ISDkService {
}
