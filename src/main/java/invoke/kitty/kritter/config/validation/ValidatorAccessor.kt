/*
 * Property delegates that tie a property of a ValidatorContainer to one entry in the map from
 * accessValidators. A keyed property reads back the value held by its stored validator and stores
 * a newly built validator when set. A singleton property is a Boolean that tracks whether its
 * single shared instance is present. Assigning null or false removes the entry, and any other
 * assignment first checks compatibility both ways.
 */
package invoke.kitty.kritter.config.validation

import invoke.kitty.kritter.config.validation.Validator.Key
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

fun <T : Any, V : Validator<in T>, KA : Any, A : KA> validatorAccessor(
  key: Key<V, KA>,
) =
  object : ReadWriteProperty<ValidatorContainer<in T>, A?> {
    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: ValidatorContainer<in T>, property: KProperty<*>): A? =
      (thisRef.accessValidators()[key] as? V)?.let(key.getValue) as A?

    override fun setValue(thisRef: ValidatorContainer<in T>, property: KProperty<*>, value: A?) {
      if (value == null) thisRef.accessValidators().remove(key)
      else {
        // The check runs before the map changes, so a rejected value leaves the earlier entry in
        // place.
        key.checkIncompatibilities(thisRef)
        thisRef.accessValidators()[key] = key.createValidator(value)
      }
    }
  }

fun <T : Any, V : Validator<in T>> validatorAccessor(singletonKey: SingletonValidatorKey<V>) =
  object : ReadWriteProperty<ValidatorContainer<in T>, Boolean> {
    override fun getValue(
      thisRef: ValidatorContainer<in T>,
      property: KProperty<*>,
    ) = singletonKey in thisRef.accessValidators()

    override fun setValue(
      thisRef: ValidatorContainer<in T>,
      property: KProperty<*>,
      value: Boolean
    ) {
      if (value) {
        singletonKey.checkIncompatibilities(thisRef)
        thisRef.accessValidators()[singletonKey] = singletonKey.singletonInstance
      } else thisRef.accessValidators().remove(singletonKey)
    }
  }

/**
 * Throws IllegalArgumentException through require in two cases: a present key is listed in this
 * key's incompatibilities, or a present key lists this key in its own.
 */
private fun Key<*, *>.checkIncompatibilities(builder: ValidatorContainer<*>) {
  incompatibilities.forEach { incompatible ->
    require(incompatible !in builder.accessValidators()) {
      "Validator $this is incompatible with validator $incompatible"
    }
  }
  require(builder.accessValidators().keys.none { this in it.incompatibilities }) { "Validator $this is incompatible with a validator already set" }
}
