// Stand-in for the maker's networking library com.http.network, which no registry serves.
package com.http.network.task;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;

import org.json.JSONException;

/**
 * The one JSON mapper of the models, a wrapper around Jackson's ObjectMapper. Models map by their
 * field names (the bean names), null fields are left out and unknown properties are skipped.
 */
public class ObjectMapperFactory {

    private static final ObjectMapperFactory INSTANCE = new ObjectMapperFactory();

    private final ObjectMapper mapper = new ObjectMapper()
            .setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false)
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    public static ObjectMapperFactory getObjectMapper() {
        return INSTANCE;
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    /**
     * The model as JSON text, e.g. a list as [{...},...].
     */
    public String model2JsonStr(Object model) throws JSONException {
        try {
            return mapper.writeValueAsString(model);
        } catch (Exception e) {
            throw new JSONException(e.toString());
        }
    }
}
