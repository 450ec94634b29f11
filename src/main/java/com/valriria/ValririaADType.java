/*
 * Ad kinds that the listeners and downloader branch on.
 */
package com.valriria;

enum ValririaADType {
    video,
    banner,
    cpm_video,
    cpm_banner
}
