package com.caldevia.sdklibrary.Inter;

/**
 * @Note 函数调用结果回调接口
 */
public interface IFunCallFuntionCallback <Result>{
        /**
         * 调用成功的返回结果
         *
         * @param result
         */
        void onSuccess(Result result);

        /**
         * 调用失败的错误信息
         *
         * @param errorMessage
         */
        void onFail(String errorMessage);
    }
