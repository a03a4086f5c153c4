package com.garvoza.client.lib.http;

import com.garvoza.client.lib.exception.BizException;

import java.util.List;

public class RxSchedulers {

  /**
   * @return transformer that runs the upstream on the io scheduler and delivers on the main thread
   */
  public static <T> c.b.c<T, T> io_main() {
    return new c.b.c<T, T>() {
      @Override
      public c.b<T> call(c.b<T> tObservable) {
        return tObservable.b(c.g.a.a()).a(c.a.b.a.a());
      }
    };
  }

  /**
   * An empty string or a parse failure both give null, which becomes a RuntimeException so the
   * error reaches the subscriber.
   */
  public static <T> c.b.c<String, T> str_bean(final Class<T> cls) {
    return new c.b.c<String, T>() {
      @Override public c.b<T> call(c.b<String> stringObservable) {
        return stringObservable.c(new c.c.d<String, T>() {
          @Override public T call(String s) {
            T res = GsonUtil.parseJson(s, cls);
            if (res == null) {
              throw new RuntimeException("data exception");
            }
            return res;
          }
        });
      }
    };
  }

  public static <T> c.b.c<EmResult<T>, T> sTransformer() {
    return new c.b.c<EmResult<T>, T>() {
      @Override public c.b<T> call(c.b<EmResult<T>> tObservable) {
        return tObservable.c(new c.c.d<EmResult<T>, T>() {
          @Override public T call(EmResult<T> t) {
            // Any non-zero code is an error. data is passed on as-is, even when null.
            if (t.code != 0) {
              String msg;
              if (t.message != null) {
                msg = t.message;
              } else {
                msg = t.msg;
              }
              throw new BizException(msg, t.code);
            } else {
              return t.data;
            }
          }
        });
      }
    };
  }

  public static <T> c.b.c<EmResult2<T>, List<T>> sTransformer2() {
    return new c.b.c<EmResult2<T>, List<T>>() {
      @Override
      public c.b<List<T>> call(c.b<EmResult2<T>> result2Observable) {
        return result2Observable.c(new c.c.d<EmResult2<T>, List<T>>() {
          @Override
          public List<T> call(EmResult2<T> tEmResult2) {
            if (tEmResult2.code != 0) {
              String msg;
              if (tEmResult2.message != null) {
                msg = tEmResult2.message;
              } else {
                msg = tEmResult2.msg;
              }
              throw new BizException(msg, tEmResult2.code);
            } else {
              List<T> list = tEmResult2.data;
              if (list == null) {
                // A successful code with a null list still fails, using the code -999.
                throw new BizException("data is null", -999);
              }
              return list;
            }
          }
        });
      }
    };
  }
}
