package com.bumptech.glide.t.l;

import android.util.Log;

import androidx.core.util.Pools;

import com.bumptech.glide.util.pool.StateVerifier;
import com.bumptech.glide.util.pool.StateVerifierAccess;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides factory methods for pools that reset objects before they are returned to the pool and
 * mark {@link Poolable} objects as recycled or in use.
 */
public final class FactoryPools {
  /**
   * One instance serves every element type, because reset ignores its argument.
   */
  private static final Resetter<Object> NO_OP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(Object object) {
          // Do nothing.
        }
      };

  private static <T extends Poolable> Pools.Pool<T> withNoOpResetter(
      Pools.Pool<T> pool, Factory<T> factory) {
    return wrap(pool, factory, FactoryPools.<T>noOpResetter());
  }

  private static <T> Pools.Pool<T> wrap(
      Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  /**
   * The unchecked cast holds because the shared resetter never reads or touches its argument.
   */
  private static <T> Resetter<T> noOpResetter() {
    //noinspection unchecked
    return (Resetter<T>) NO_OP_RESETTER;
  }

  /**
   * Returns a pool of {@link com.bumptech.glide.t.l.FactoryPools.Poolable} instances that are
   * created by the given factory when the pool has none to give.
   *
   * @param size The size of the underlying pool.
   * @param factory The factory to use to create new instances.
   */
  public static <T extends Poolable> Pools.Pool<T> poolable(
      int size, Factory<T> factory) {
    return withNoOpResetter(
        new Pools.SynchronizedPool<T>(size),
        factory);
  }

  /**
   * A factory interface for creating new objects for pools.
   *
   * @param <T> The type of object that will be created.
   */
  public interface Factory<T> {
    T create();
  }

  /**
   * Returns a pool of ArrayList instances with a size of 20, cleared before they are returned to
   * the pool.
   */
  public static <T> Pools.Pool<List<T>> listPool() {
    // Delegates with a pool size of 20.
    return listPool(20);
  }

  /**
   * Returns a pool of ArrayList instances with the given size, cleared before they are returned
   * to the pool.
   */
  public static <T> Pools.Pool<List<T>> listPool(int maxPoolSize) {
    return wrap(
        new Pools.SynchronizedPool<List<T>>(maxPoolSize),
        /*factory=*/ new Factory<List<T>>() {
          @Override
          public List<T> create() {
            return new ArrayList<>();
          }
        },
        /*resetter=*/ new Resetter<List<T>>() {
          @Override
          public void reset(List<T> object) {
            // Clearing before release stops a reused list from carrying the previous caller's
            // elements.
            object.clear();
          }
        }
    );
  }

  /**
   * Implement this interface to allow individual objects in a pool to reset their state before
   * being re-added to the pool.
   *
   * @param <T> The type of object that will be reset.
   */
  public interface Resetter<T> {
    void reset(T object);
  }

  /**
   * An object whose verifier is told whether the object is currently in a pool.
   *
   * <p>The recycled state is not stored in this class. Implementations must store their recycled
   * state and give this class a way to set it when they are placed in or removed from a pool.
   */
  public interface Poolable {
    /**
     * Returns the verifier that is told whether or not this object is currently in a pool.
     */
    StateVerifier getVerifier();
  }

  /**
   * Wraps a pool so that an empty take falls back to the factory and every release runs the
   * resetter first.
   */
  private static final class FactoryPool<T> implements Pools.Pool<T> {
    private final Pools.Pool<T> pool;
    private final Factory<T> factory;
    private final Resetter<T> resetter;

    FactoryPool(Pools.Pool<T> pool, Factory<T> factory, Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    // Takes an object from the pool, creating a new one when the pool is empty.
    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null from the inner pool means it is empty, so a fresh instance is created instead.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable("FactoryPools", Log.VERBOSE)) {
          Log.v("FactoryPools", "Created new " + result.getClass());
        }
      }
      // Poolables are marked in use on every take, whether new or reused.
      if (result instanceof Poolable) {
        StateVerifierAccess.setRecycled(((Poolable) result).getVerifier(), false /*isRecycled*/);
      }
      return result;
    }

    // Resets the object and hands it back to the pool.
    @Override
    public boolean release(T instance) {
      // The object is marked recycled before it is reset and released, so the flag is already set
      // while it sits in the pool.
      if (instance instanceof Poolable) {
        StateVerifierAccess.setRecycled(((Poolable) instance).getVerifier(), true /*isRecycled*/);
      }
      resetter.reset(instance);
      // The object is reset even when the inner pool refuses it, and that result is returned
      // unchanged.
      return pool.release(instance);
    }
  }
}
