package com.caldevia.sdklibrary.sdkEnum;

/**
 * 游戏引擎类型，默认全部开启
 */

public enum InEngineType {
    /**
     * Covers every engine rather than naming one specific engine.
     */
    ENGINE_TYPE_ALL,    ///支持所有引擎
    ENGINE_TYPE_UE, ///Ue4引擎
    ENGINE_TYPE_UNITY,  ///unity引擎
    ENGINE_TYPE_COCOS,  ///cocos引擎
}
