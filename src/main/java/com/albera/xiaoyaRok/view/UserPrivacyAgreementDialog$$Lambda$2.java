package com.albera.xiaoyaRok.view;

import com.albera.xiaoyaRok.util.SpannableUtil;

/**
 * Forwards link taps to openUrl, which handles only two agreement pages.
 */
final class UserPrivacyAgreementDialogUrlCallback implements SpannableUtil.UrlCallback {
  private UserPrivacyAgreementDialog dialog;

  @Override
  public void onUrlClick(String url) {
    dialog.openUrl(url);
  }
}
