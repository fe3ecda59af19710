package androidx.databinding;

/**
 * The app-level mapper that DataBindingUtil loads, which a data-binding build generates: it joins the
 * app's own mapper (and, through it, the adapters library's).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  DataBinderMapperImpl() {
    addMapper(new com.talbeno.android.everomycareportal.DataBinderMapperImpl());
  }
}
