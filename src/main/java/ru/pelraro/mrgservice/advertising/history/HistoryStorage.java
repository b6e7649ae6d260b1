/*
 * Generic read and write pair for persisting one history value of type T.
 */
package ru.pelraro.mrgservice.advertising.history;

/**
 * Where the watch history is kept between starts.
 */
interface HistoryStorage<T> {
    T read();

    void write(T history);
}
