/*
 * Turns a byte array model into loadable data. A factory picks a Converter, the loader wraps it in
 * a fetcher, and the fetcher hands the converted result to its callback at once. Two factories
 * supply converters, one to ByteBuffer and one to InputStream. No I/O or background work happens,
 * because the bytes are already in memory.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class ByteArrayLoader<Data> implements ModelLoader<byte[], Data> {

    public final Converter<Data> converter;

    public ByteArrayLoader(Converter<Data> converter) {
        this.converter = converter;
    }

    @Override
    public LoadData<Data> buildLoadData(
            @NonNull byte[] model, int width, int height, @NonNull Options2 options) {
        // Pairs the fetcher with a UriFetcher built from the same array; width, height and options
        // are ignored.
        return new LoadData<>(new UriFetcher(model), new ByteArrayFetcher<>(model, converter));
    }

    @Override
    public boolean handles(@NonNull byte[] model) {
        // Accepts every byte array, including an empty one.
        return true;
    }

    public static class ByteArrayFetcher<Data> implements DataFetcher<Data> {
        public final byte[] model;
        public final Converter<Data> converter;

        public ByteArrayFetcher(byte[] model, Converter<Data> converter) {
            this.model = model;
            this.converter = converter;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super Data> callback) {
            // Delivers synchronously on the calling thread; if convert throws, the exception
            // reaches the caller and the callback is never called.
            callback.onDataReady(converter.convert(model));
        }

        /**
         * Nothing to release or abort, since the fetcher holds only the array and the converter.
         */
        @Override
        public void cleanup() {
            // Do nothing.
        }

        @Override
        public void cancel() {
            // Do nothing.
        }

        @NonNull
        @Override
        public Class<Data> getDataClass() {
            return converter.getDataClass();
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            // Reported as LOCAL because the bytes are already in memory.
            return DataSource.LOCAL;
        }
    }

    public static class ByteBufferFactory implements LoaderFactory<byte[], ByteBuffer> {
        @Override
        public @NonNull
        ModelLoader<byte[], ByteBuffer> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(
                    new Converter<ByteBuffer>() {
                        @Override
                        public Class<ByteBuffer> getDataClass() {
                            return ByteBuffer.class;
                        }

                        @Override
                        public ByteBuffer convert(byte[] model) {
                            // wrap shares the array without copying, so later changes to model
                            // show through the buffer.
                            return ByteBuffer.wrap(model);
                        }
                    });
        }
    }

    public static class ByteArrayStreamFactory implements LoaderFactory<byte[], InputStream> {
        @Override
        public @NonNull
        ModelLoader<byte[], InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
            return new ByteArrayLoader<>(
                    new Converter<InputStream>() {
                        @Override
                        public Class<InputStream> getDataClass() {
                            return InputStream.class;
                        }

                        @Override
                        public InputStream convert(byte[] model) {
                            // The stream reads directly from model, and closing it has no effect.
                            return new ByteArrayInputStream(model);
                        }
                    });
        }
    }

    public interface Converter<Data> {
        Class<Data> getDataClass();

        Data convert(byte[] model);
    }
}
