package br.gov.sp.prodesp.shared.listener;

/**
 * Interface responsável em fazer callbacks
 *
 */
public interface OnListener<T> {

    /**
     * T is the value handed to the callback.
     */
    void on(T value);

}
