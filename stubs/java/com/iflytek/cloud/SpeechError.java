// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud): a vendor download, on no registry.
// The stand-in synthesizer never fails, so onCompleted always gets null.
package com.iflytek.cloud;

/**
 * Unlike the SDK's SpeechError, this class carries no error code or description, and the
 * synthesizer here never creates one.
 */
public class SpeechError extends Exception {
}
