/*
 * Runnable that opens a fixed store page through an ACTION_VIEW intent on the featured item's
 * context. When starting the activity throws, for example when no app handles the link, it shows a
 * long toast instead.
 */
package com.welvono.t3l.objets.featured;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welvono.t3lfree.R;

class MarketLinkAction implements Runnable {
  final FeaturedObjet featured;

  MarketLinkAction(FeaturedObjet featured) {
    this.featured = featured;
  }

  @Override
  public void run() {
    try {
      Intent intent = new Intent(Intent.ACTION_VIEW,
          Uri
              .parse("market://details?id=com.example.featured&referrer=utm_source%3Dfeaturedversion%26utm_medium%3Dapp%26utm_campaign%3Dlauncherfree"));
      featured.getContext().startActivity(intent);
    } catch (Exception e) {
      Toast.makeText(featured.getContext(), featured.getContext().getString(R.string.downloadFSCI),
          Toast.LENGTH_LONG).show();
    }
  }
}
