package com.ElneZa.MemberSuite.InternetCall;

/**
 * Run on the main thread once a WSResponce's requests have succeeded and their answers are stored.
 */
public interface RunnableResponse extends Runnable {
}
