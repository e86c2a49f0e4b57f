package com.albera.xiaoyaRok.manager.flow;

/**
 * 授权的请求流程
 */
public interface IFlow {
}
