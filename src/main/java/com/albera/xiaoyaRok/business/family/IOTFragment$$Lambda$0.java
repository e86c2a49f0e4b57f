package com.albera.xiaoyaRok.business.family;

import io.reactivex.functions.Consumer;

final class IOTFragment$$Lambda$0 implements Consumer {
  private final IOTFragment fragment;

  private IOTFragment$$Lambda$0(IOTFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void accept(Object obj) {
    fragment.setRedDotVisible(((Boolean) obj).booleanValue());
  }
}
