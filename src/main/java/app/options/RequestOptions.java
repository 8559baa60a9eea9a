/*
 * Holds per-request options built once from a Builder: a required key and value plus an optional
 * handler, tag, headers and flags. Build copies the builder's fields into final fields, and each
 * instance gets its own empty, mutable extras map.
 */
package app.options;

import java.util.HashMap;
import java.util.Map;

import share.BaseShareManager;

/**
 * @brief 请求选项类，字段在构造后不可重新赋值
 *
 */
public class RequestOptions {
    
    // ==================== 核心字段（基础配置） ====================
    public final String key;
    public final Object value;
    /**
     * Taken from the builder's listener field, so a null listener gives a null handler.
     */
    public final BaseShareManager handler;
    public final String tag;

    // ==================== 配置选项（可选配置） ====================
    public final Map<String, Object> headers;
    public final boolean retryEnabled;
    public final boolean secure;
    public final boolean debug;

    // ==================== 扩展场景支持（高级功能） ====================
    public final Map<String, Object> extras;

    /**
     * 构造函数 - 从Builder创建实例
     */
    private RequestOptions(Builder builder) {
        this.key = builder.key;
        this.value = builder.value;
        this.handler = builder.listener;
        // Options built from the same builder share this header map, so changing it through one
        // instance shows in the others.
        this.headers = builder.headers;
        this.retryEnabled = builder.retryEnabled;
        this.secure = builder.secure;
        this.debug = builder.debug;
        this.tag = builder.tag;
        
        // 初始化扩展场景支持
        this.extras = new HashMap<>();
    }
    
    /**
     * Builder类 - 用于构建RequestOptions实例
     */
    public static final class Builder {
        // 核心字段（基础配置）
        public final String key;                    // 存储键（必需）
        /**
         * Key and value are fixed by the builder constructor, and everything else may be set
         * freely before build.
         */
        public final Object value;                  // 要存储的对象（必需）
        /**
         * Left null unless the caller sets it.
         */
        public BaseShareManager listener;           // 监听器
        public String tag;                         // 标识符
        
        // 配置选项（可选配置）
        public Map<String, Object> headers;        // 请求头信息
        public boolean retryEnabled = false;       // 是否启用重试
        public boolean secure = true;              // 是否安全模式
        public boolean debug = false;              // 是否启用调试信息

        /**
         * Builder构造函数，需要提供必需的配置信息
         * 
         * @param key 存储键名
         * @param value 要存储的对象
         */
        public Builder(String key, Object value) {
            this.key = key;
            this.value = value;
        }

        /**
         * 构建RequestOptions实例
         * @return RequestOptions实例
         */
        public RequestOptions build() {
            // Each call yields a new instance reflecting the builder's fields at that moment, so
            // later builder changes do not affect options already built, apart from the shared
            // header map.
            return new RequestOptions(this);
        }
    }

}
