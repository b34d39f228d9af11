package androidx.databinding;

/**
 * The mapper DataBindingUtil creates: it hands each layout to the app's own mapper,
 * com.ralrinia.app.DataBinderMapperImpl, and through it to the library mappers it names.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.ralrinia.app.DataBinderMapperImpl());
  }
}
