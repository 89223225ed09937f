package androidx.databinding;

/**
 * Written by hand in place of the class the data-binding compiler generates: DataBindingUtil
 * instantiates it by this name, and it hands on to the app's own mapper.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.melnezo.app.DataBinderMapperImpl());
  }
}
