
import com.baomidou.mybatisplus.core.conditions.query.QueryWrapper;
import com.baomidou.mybatisplus.core.toolkit.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns a query condition (an object whose set fields are the wanted column values, e.g. a DTO) into a
 * MyBatis-Plus query: one "column = value" per field that is not null, the column named in snake case.
 */
public final class QueryConditionToQueryWrapperConverter {

    private QueryConditionToQueryWrapperConverter() {
    }

    public static <T> QueryWrapper<T> convert(Object condition) {
        QueryWrapper<T> wrapper = new QueryWrapper<>();
        if (condition == null) {
            return wrapper;
        }
        for (Class<?> type = condition.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value;
                try {
                    value = field.get(condition);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (value != null) {
                    wrapper.eq(StringUtils.camelToUnderline(field.getName()), value);
                }
            }
        }
        return wrapper;
    }
}
