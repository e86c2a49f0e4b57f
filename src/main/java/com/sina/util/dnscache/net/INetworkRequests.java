package com.sina.util.dnscache.net;

public interface INetworkRequests {
}
