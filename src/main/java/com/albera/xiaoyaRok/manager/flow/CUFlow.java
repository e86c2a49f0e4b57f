package com.albera.xiaoyaRok.manager.flow;

import okhttp3.Credentials;

public class CUFlow implements IFlow {

    private static final String credentials = Credentials.basic("YOUR_PARTNER_ID", "YOUR_SECRET_KEY");


}
