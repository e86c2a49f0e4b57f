package com.albera.xiaoyaRok.net.local;

/**
 * Local source of the connect repository, beside the remote loader; it holds no calls yet.
 */
public class ConnectLocalLoader {
}
