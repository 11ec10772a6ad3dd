@file:JvmName("VertexConsumers")

package invoke.kitty.kritter.utils.color

import com.mojang.blaze3d.vertex.VertexConsumer

/**
 * Set the color of this [VertexConsumer] with the ARGB value from a [Color]
 */
fun VertexConsumer.color(color: Color): VertexConsumer{
    return this.setColor(color.red, color.green, color.blue, color.alpha)
}

fun VertexConsumer.setColor(color: Color): VertexConsumer{
    return this.setColor(color.red, color.green, color.blue, color.alpha)
}
