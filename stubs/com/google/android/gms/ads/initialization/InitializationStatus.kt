// Stand-in for Google Mobile Ads SDK (play-services-ads, not served here):
// com.google.android.gms.ads.initialization.InitializationStatus (used only as a type).
package com.google.android.gms.ads.initialization

interface InitializationStatus
