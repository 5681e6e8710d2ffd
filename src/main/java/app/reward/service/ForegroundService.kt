package app.reward.service

/** The VPN service as its foreground notification sees it: an android.app.Service. */
interface ForegroundService
