/*
 * Plays levels in the shared emulated game. Emulator.play builds a level through scene 7, and
 * only() marks every enemy but one as done so each test faces a single opponent. Keys and frames
 * then drive walking, combos, enemy attacks, deaths, drops, shakes and the end of a run. The
 * results are read from the Player, the Actor fields, PlayScreen and GameData.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static unnamed.Emulator.frames;
import static unnamed.Emulator.key;
import static unnamed.Emulator.rgb;
import static unnamed.Emulator.screen;
import static unnamed.Emulator.until;

import J2ME.Actor;

import org.junit.Test;

public class PlayTest {

    // Only enemy i stays in the fight, the others are finished.
    private static Actor only(final PlayScreen play, final int i) {
        for (int j = 0; j < play.enemies.length; j++) {
            play.enemies[j].done = j == i ? 0 : 1;
        }
        return play.enemies[i];
    }

    @Test
    public void newGameBuildsTheFirstLevelWithItsSoldiers() {
        Emulator.menu();
        GameData.tutorialShown = true;
        // This path starts a new game from the menu with -5 instead of through Emulator.play.
        Emulator.game.gameData.menuChoice = 0;
        key(-5);
        assertTrue(until(PlayScreen.class, 10));
        final PlayScreen play = (PlayScreen) screen();
        assertEquals(0, Emulator.game.gameData.levelIndex);
        // A level 40 tiles of 32 pixels wide gives 1280.
        assertEquals(40 * 32, PlayScreen.width);
        assertTrue(play.enemies[0] instanceof EnemyController);
        assertTrue(play.enemies[1] instanceof EnemySprite);
        assertTrue(play.enemies[2] instanceof EnemyAi);
        assertEquals(192, Emulator.game.gameData.player.posY);
        // The hero's feet rest at y 192, where the tile is 1, while y 191 above is 0. Every point
        // outside the map reads 0: x -1, x equal to width, and y 240.
        assertEquals(1, play.tileAt(100, 192));
        assertEquals(0, play.tileAt(100, 191));
        assertEquals("outside the map is air", 0, play.tileAt(-1, 200));
        assertEquals(0, play.tileAt(PlayScreen.width, 200));
        assertEquals(0, play.tileAt(100, 240));
        // Level indexes 1 and 2 each put a different boss in slot 1.
        assertTrue("bosses in the later levels", Emulator.play(1).enemies[1] instanceof BossOne);
        assertTrue(Emulator.play(2).enemies[1] instanceof BossTwo);
    }

    @Test
    public void heroWalksJumpsAndTheCameraFollows() {
        final PlayScreen play = Emulator.play(0);
        final Player hero = Emulator.game.gameData.player;
        // Moves enemy 0 to x 1200 so it stays out of the walk.
        only(play, 0).posX = 1200;
        key(54);
        frames(5);
        assertEquals(84, hero.posX);
        key(1000);
        // 52 turns the hero to side 2, and 50 then lifts it above y 192 until it lands again.
        key(52);
        frames(1);
        key(1000);
        assertEquals(2, hero.side);
        key(50);
        frames(3);
        assertTrue(hero.posY < 192);
        frames(20);
        assertEquals("lands on the ground", 192, hero.posY);
        // With posX 600 the camera sits at 440, so the hero is drawn at screen x 160 (600 - 440).
        // Enemies are drawn at their own posX minus 440 as well.
        hero.posX = 600;
        frames(1);
        assertEquals(440, hero.viewX);
        assertEquals(160, hero.sprite.getX());
        assertEquals(play.enemies[0].posX - 440, play.enemies[0].hero.getX());
    }

    @Test
    public void comboHitsTheEnemyInFrontKnocksItAwayAndHoldsItWhenItLies() {
        final PlayScreen play = Emulator.play(0);
        final Player hero = Emulator.game.gameData.player;
        final Actor enemy = only(play, 1);
        // 30 pixels ahead is within reach of the combo.
        enemy.posX = hero.posX + 30;
        final int health = enemy.health;
        key(53);
        frames(3);
        // The hits take 100, then 150 more, then 200 more, 450 in all. The third sets state 4 with
        // knockback left to run.
        assertEquals(health - 100, enemy.health);
        assertEquals(3, enemy.state);
        frames(5);
        key(53);
        frames(8);
        assertEquals(health - 250, enemy.health);
        key(53);
        frames(3);
        assertEquals(health - 450, enemy.health);
        assertEquals("the last hit knocks it away", 4, enemy.state);
        assertTrue(((EnemySprite) enemy).knockbackLeft > 0);
        // An enemy in state 5 in front of the hero gets held instead of hit, and both take state
        // 9. After 16 frames the enemy is done, the hero is back in state 5, and targetX is -1.
        enemy.state = 5;
        enemy.posX = hero.posX + 30;
        frames(10);
        key(53);
        frames(3);
        assertEquals("a lying enemy is held", 9, enemy.state);
        assertEquals(9, hero.state);
        frames(16);
        assertEquals(1, enemy.done);
        assertEquals("after the hold", 5, hero.state);
        assertEquals(-1, Emulator.game.gameData.targetX);
        // Turned away, the same key must not hurt the enemy.
        hero.turnAround();
        enemy.done = 0;
        enemy.state = 0;
        final int behind = enemy.health;
        key(53);
        frames(3);
        assertEquals("no hit behind the hero", behind, enemy.health);
    }

    @Test
    public void enemyInReachFacingTheHeroHurtsItUnlessInvincible() {
        final PlayScreen play = Emulator.play(0);
        final Player hero = Emulator.game.gameData.player;
        final Actor enemy = only(play, 0);
        // Runs once vulnerable and once invincible. The enemy at x 100 faces the hero at x 120 on
        // side 3, in animation 2 frame 2, which costs the hero 58 unless it is invincible.
        for (int i = 0; i < 2; i++) {
            hero.invincible = i == 1;
            final int health = hero.health;
            enemy.side = 3;
            enemy.state = 2;
            enemy.hero.setAnimation(2);
            enemy.hero.setFrame(2);
            enemy.hero.setX(100);
            enemy.hero.setY(192);
            hero.sprite.setX(120);
            hero.sprite.setY(192);
            enemy.update(0);
            assertEquals(hero.invincible ? health : health - 58, hero.health);
        }
        hero.invincible = false;
        // 10 health minus 58 leaves none; the enemy is moved to x 1000 first so the next frame
        // only settles the hero, which reaches state 13.
        hero.health = 10;
        hero.hurt(58);
        enemy.posX = 1000;
        frames(1);
        assertEquals("no health left: out", 13, hero.state);
    }

    @Test
    public void walkingEnemyTurnsAtTheMapsEdge() {
        final PlayScreen play = Emulator.play(0);
        final Actor enemy = only(play, 1);
        // State 13 is where a hero with no health ends up, as the previous test shows.
        Emulator.game.gameData.player.state = 13;
        // 16 pixels from the right edge, walking on side 3, one update turns the enemy to side 2.
        enemy.posX = PlayScreen.width - 16;
        enemy.state = 1;
        enemy.side = 3;
        enemy.update(0);
        assertEquals(2, enemy.side);
    }

    @Test
    public void enemyAtNoHealthDiesDropsItsRewardAndTheHeroCollectsIt() {
        final PlayScreen play = Emulator.play(0);
        final GameData data = Emulator.game.gameData;
        final Actor enemy = only(play, 0);
        // At x 1000, far from the hero, health 0 in state 3 becomes 5 on the next frame and 6
        // after 60 more. It counts one kill and leaves one drop.
        enemy.posX = 1000;
        enemy.health = 0;
        enemy.state = 3;
        frames(1);
        assertEquals(5, enemy.state);
        frames(60);
        assertEquals(6, enemy.state);
        assertEquals(1, data.player.killCount);
        assertEquals(1, data.drops.size());
        // Standing on the drop collects it, which brings the bonus to 75 and empties the list.
        data.player.posX = 1000;
        frames(1);
        assertEquals(75, data.bonus);
        assertEquals(0, data.drops.size());
        assertTrue("the item the enemies give is kept", data.canSpawn(11, 0, 0));
        final int items = data.items[11];
        data.spawn(11);
        assertEquals(items + 1, data.items[11]);
    }

    @Test
    public void bossTwosBombsFallBurstShakeAndHurt() {
        final PlayScreen play = Emulator.play(2);
        final Player hero = Emulator.game.gameData.player;
        final Actor boss = only(play, 1);
        // Animation 3 frame 4 in state 2 starts the bombing. The loop waits up to 40 frames for
        // the first shake, which must be of type 2 and must hurt the hero.
        boss.state = 2;
        boss.hero.setAnimation(3);
        boss.hero.setFrame(4);
        PlayScreen.shakeTime = 0;
        final int health = hero.health;
        for (int i = 0; i < 40 && PlayScreen.shakeTime == 0; i++) {
            frames(1);
        }
        assertEquals(2, play.shakeType);
        assertTrue(hero.health < health);
    }

    @Test
    public void hitsShakeAndBossesFlashTheScreen() {
        final PlayScreen play = Emulator.play(0);
        only(play, 0);
        // The flag is consumed on the next frame and turned into a shake of 4.
        Emulator.game.gameData.screenShake = true;
        frames(1);
        assertFalse(Emulator.game.gameData.screenShake);
        assertEquals(4, PlayScreen.shakeTime);
        // Flash time 40 paints the screen centre white and drops by one each frame. It is reset to
        // 0 afterwards so that later frames draw normally.
        GameConstants.flashTime = 40;
        frames(1);
        assertEquals(0xFFFFFF, rgb(160, 100));
        assertEquals(39, GameConstants.flashTime);
        GameConstants.flashTime = 0;
    }

    @Test
    public void theRunEndsWithResultsThatAreSavedAndReadBack() {
        final PlayScreen play = Emulator.play(1);
        final GameController game = Emulator.game;
        only(play, 0);
        // 900 above the best makes this run the new best, and health 0 ends it within 60 frames.
        game.gameData.player.score = 900 + game.gameData.bestScore;
        game.gameData.player.health = 0;
        assertTrue(until(ResultScreen.class, 60));
        final int score = game.gameData.score;
        try {
            // A new controller reads records 4 and 5 back from the store. Both must hold the level
            // as 2, which is levelIndex 1 + 1.
            final GameData read = new GameController(game.midlet).gameData;
            assertEquals(score, read.score);
            assertEquals(2, read.level);
            assertEquals(score, read.bestScore);
            assertEquals(2, read.bestLevel);
        }
        finally {
            // Puts the shared controller back into GameController.instance.
            Emulator.start();
        }
        // ResultScreen ignores 1000 and goes back to the menu on any other key.
        key(1000);
        assertTrue(screen() instanceof ResultScreen);
        key(-5);
        assertTrue(screen() instanceof MainMenuScreen);
    }
}
