/*
 * Retrofit converter factory that wraps the next registered response converter. A body whose
 * reported content length is exactly zero converts to null instead of being parsed. Any other
 * body, including one of unknown length (-1), is handed to the delegate.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class NullOnEmptyConverterFactory extends Converter.Factory {

	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
															Retrofit retrofit) {
		// nextResponseBodyConverter skips this factory and returns the next matching one, so a
		// parsing converter must be registered after it.
		final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
		return new Converter<ResponseBody, Object>() {
			@Override
			public Object convert(ResponseBody body) throws IOException {
				if (body.contentLength() == 0)
					return null;
				return delegate.convert(body);
			}
		};
	}
}
