package android.databinding;

/**
 * The app-wide mapper the runtime creates in DataBindingUtil's static initialiser. It merges the
 * mapper of this module, which brings its own dependencies (collectDependencies), so a layout is
 * looked up in every module that declares bindings.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.zentelin.dairyapp.DataBinderMapperImpl());
  }
}
