/*
 * RxJava 1 transformers that run work on the io scheduler with delivery on the main thread, parse
 * JSON strings into beans, and unwrap response envelopes. Exceptions thrown inside map reach
 * subscribers as onError, which is how failed parsing and nonzero codes are reported.
 */
package com.garvoza.client.lib.http;

import com.garvoza.client.lib.exception.BizException;

import java.util.List;

public class RxSchedulers {

  /**
   * @return transformer that runs the upstream on the io scheduler and delivers on the main thread
   */
  public static <T> rx.Observable.Transformer<T, T> io_main() {
    return new rx.Observable.Transformer<T, T>() {
      @Override
      public rx.Observable<T> call(rx.Observable<T> tObservable) {
        // subscribeOn decides where the upstream runs, and observeOn moves later emissions to the
        // main thread.
        return tObservable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
      }
    };
  }

  /**
   * A null from parseJson, caused by empty or malformed text, becomes a RuntimeException, so the
   * stream errors instead of emitting null.
   */
  public static <T> rx.Observable.Transformer<String, T> str_bean(final Class<T> cls) {
    return new rx.Observable.Transformer<String, T>() {
      @Override public rx.Observable<T> call(rx.Observable<String> stringObservable) {
        return stringObservable.map(new rx.functions.Func1<String, T>() {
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

  /**
   * Code 0 is success and emits data as it is, even when null. Otherwise message is preferred over
   * msg: code 401 with a null message and msg denied throws BizException with denied and 401.
   */
  public static <T> rx.Observable.Transformer<EmResult<T>, T> sTransformer() {
    return new rx.Observable.Transformer<EmResult<T>, T>() {
      @Override public rx.Observable<T> call(rx.Observable<EmResult<T>> tObservable) {
        return tObservable.map(new rx.functions.Func1<EmResult<T>, T>() {
          @Override public T call(EmResult<T> t) {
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

  /**
   * Same code handling as sTransformer, but success also requires a list. A null list fails with
   * code -999.
   */
  public static <T> rx.Observable.Transformer<EmResult2<T>, List<T>> sTransformer2() {
    return new rx.Observable.Transformer<EmResult2<T>, List<T>>() {
      @Override
      public rx.Observable<List<T>> call(rx.Observable<EmResult2<T>> result2Observable) {
        return result2Observable.map(new rx.functions.Func1<EmResult2<T>, List<T>>() {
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
